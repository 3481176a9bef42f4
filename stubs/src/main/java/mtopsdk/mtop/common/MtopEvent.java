/*
 * Stand-in for the maker's network client SDK's MtopEvent: the root of the events a request reports.
 */
package mtopsdk.mtop.common;

public class MtopEvent {

    public String seqNo;
}
