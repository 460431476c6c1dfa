package com.telrirex.zeev;

import com.telrirex.zeev.data.AddressInfo;

/**
 * Receives each address VisionRequest finds: null after a failed request, an info without
 * coordinates when the lookup found no match.
 */
public interface VisionInterface {
    void onResponse(AddressInfo addressInfo, String documentText, int totalRequests);
}
