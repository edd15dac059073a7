// Stand-in for the legacy ad SDK's request: no registry serves that SDK and ad services are not
// rebuilt. It carries nothing.
package com.google.ads;

public class AdRequest {
}
