/*
 * Fluent contract for vignette and avoid-area options; TYPE is the implementing type, so each
 * with-method returns it for chaining.
 */
package com.obsatro.online.sdk.data;

import com.obsatro.online.sdk.common.location.BoundingBox;

import java.util.List;

public interface PostCommonParams<TYPE extends PostCommonParams> {
    TYPE withAvoidVignettes(List<String> vignetteCountryCodes);

    TYPE withAllowVignettes(List<String> vignetteCountryCodes);

    TYPE withAvoidAreas(List<BoundingBox> areas);
}
