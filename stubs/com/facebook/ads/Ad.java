// Stand-in for Meta Audience Network, which no registry here serves: not the real SDK.
package com.facebook.ads;

public interface Ad {
}
