// Stand-in for Google Play Billing: owned purchases query request.
package billing;

public final class PurchaseQueryRequest {
    private final String productType;

    private PurchaseQueryRequest(String productType) { this.productType = productType; }

    public static Builder builder() { return new Builder(); }

    public String getProductType() { return productType; }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) { this.productType = productType; return this; }

        public PurchaseQueryRequest build() { return new PurchaseQueryRequest(productType); }
    }
}
