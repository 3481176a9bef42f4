/*
 * Stand-in for the maker's network client SDK's ApiTypeEnum: the kind of open API a request calls.
 */
package mtopsdk.mtop.domain;

public enum ApiTypeEnum {
    ISV_OPEN_API("isv_open_api");

    private final String apiType;

    ApiTypeEnum(String apiType) {
        this.apiType = apiType;
    }

    public String getApiType() {
        return apiType;
    }
}
