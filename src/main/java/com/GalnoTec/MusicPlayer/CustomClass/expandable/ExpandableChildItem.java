package com.GalnoTec.MusicPlayer.CustomClass.expandable;

import java.util.List;

/**
 * A group row of an ExpandableGroupAdapter: the child rows it shows when expanded.
 */
public interface ExpandableChildItem {
    List<?> getChildItemList();
}
