// Stand-in for Google Play Billing: acknowledge request.
package billing;

public final class AcknowledgeRequest {
    private final String purchaseToken;

    private AcknowledgeRequest(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public static Builder builder() { return new Builder(); }

    public String getPurchaseToken() { return purchaseToken; }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; return this; }

        public AcknowledgeRequest build() { return new AcknowledgeRequest(purchaseToken); }
    }
}
