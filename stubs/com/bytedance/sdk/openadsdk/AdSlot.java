// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: an ad request description.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    private final String codeId;
    private final boolean supportDeepLink;
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private final MediationAdSlot mediationAdSlot;
    private final int adCount;
    private final int orientation;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        supportDeepLink = b.supportDeepLink;
        imgAcceptedWidth = b.imgAcceptedWidth;
        imgAcceptedHeight = b.imgAcceptedHeight;
        mediationAdSlot = b.mediationAdSlot;
        adCount = b.adCount;
        orientation = b.orientation;
    }

    public String getCodeId() { return codeId; }

    public boolean isSupportDeepLink() { return supportDeepLink; }

    public int getImgAcceptedWidth() { return imgAcceptedWidth; }

    public int getImgAcceptedHeight() { return imgAcceptedHeight; }

    public MediationAdSlot getMediationAdSlot() { return mediationAdSlot; }

    public int getAdCount() { return adCount; }

    public int getOrientation() { return orientation; }

    public static final class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int imgAcceptedWidth;
        private int imgAcceptedHeight;
        private MediationAdSlot mediationAdSlot;
        private int adCount = 1;
        private int orientation;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        public Builder setSupportDeepLink(boolean support) { this.supportDeepLink = support; return this; }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imgAcceptedWidth = width;
            this.imgAcceptedHeight = height;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot slot) { this.mediationAdSlot = slot; return this; }

        public Builder setAdCount(int count) { this.adCount = count; return this; }

        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
