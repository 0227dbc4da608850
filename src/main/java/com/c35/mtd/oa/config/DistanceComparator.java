/*
 * Orders location result items ascending by the float from getProgress, where LocationHelper
 * stores each place's distance.
 */
package com.c35.mtd.oa.config;

import com.c35.mtd.oa.entity.ItemConfig;

import java.util.Comparator;

/**
 * 
 * 对地理位置所得结果进行排序
 * 
 */
public final class DistanceComparator implements Comparator {

    final LocationHelper owner;

    public DistanceComparator(LocationHelper locationhelper) {
        owner = locationhelper;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        ItemConfig item0 = (ItemConfig) obj;
        ItemConfig item1 = (ItemConfig) obj1;
        // A null on either side compares as equal instead of throwing.
        if (item0 == null || item1 == null) {
            return 0;
        }
        return Float.compare(item0.getProgress(), item1.getProgress());
    }
}
