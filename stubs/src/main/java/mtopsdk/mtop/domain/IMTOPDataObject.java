/*
 * Stand-in for the maker's network client SDK's IMTOPDataObject: marks a request or data object whose
 * fields are sent as a request's data.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
