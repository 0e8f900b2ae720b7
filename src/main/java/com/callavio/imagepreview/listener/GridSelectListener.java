package com.callavio.imagepreview.listener;

import java.util.List;

/**
 * Grid positions a drag selection went over, in the order it reached them.
 */
public interface GridSelectListener {

    void onSelectItem(List<Integer> positions);
}
