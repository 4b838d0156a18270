// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never loads or shows an ad.
package com.facebook.ads;

public interface Ad {
}
