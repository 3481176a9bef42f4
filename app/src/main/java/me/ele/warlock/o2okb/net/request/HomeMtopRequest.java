/*
 * An empty subclass that gives home page requests their own type, while inheriting all fields and
 * behaviour of MtopRequest.
 */
package me.ele.warlock.o2okb.net.request;

import mtopsdk.mtop.domain.MtopRequest;

public class HomeMtopRequest extends MtopRequest {
}
