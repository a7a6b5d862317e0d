// Stand-in for the ad SDK's AdRequest, which no registry serves: it carries nothing and reaches
// no ad service.
package com.google.ads;

public class AdRequest {
}
