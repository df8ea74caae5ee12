// Stand-in for the ads SDK's mediation adapter, which no registry here serves: it names the network only.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
