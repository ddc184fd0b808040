// Stand-in for KSYun's ImgTexFilterMgt (com.ksyun.media.streamer.filter.imgtex): a kit's filter chain.
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filters applied to a kit's picture, in order.
 */
public class ImgTexFilterMgt {

    private final List<ImgFilterBase> mFilters = new ArrayList<>();

    public List<ImgFilterBase> getFilter() {
        return Collections.unmodifiableList(mFilters);
    }

    public void addFilter(ImgFilterBase filter) {
        mFilters.add(filter);
    }

    /** Puts newFilter in oldFilter's place, or takes oldFilter out when newFilter is null. */
    public void replaceFilter(ImgFilterBase oldFilter, ImgFilterBase newFilter, boolean async) {
        int index = mFilters.indexOf(oldFilter);
        if (index < 0) {
            return;
        }
        if (newFilter == null) {
            mFilters.remove(index);
        } else {
            mFilters.set(index, newFilter);
        }
    }
}
