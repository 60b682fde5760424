/* Part of the Adjust SDK stand-in (see Adjust): an attribution, every field unset but those given. */
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
    public String costType;
    public Double costAmount = Double.NaN;
    public String costCurrency;
    public String fbInstallReferrer;
}
