/*
 * Orders arbitrary objects by a String property read through reflection, either from a public
 * field or from a no-argument getter, using Chinese collation. The constructor fixes the property,
 * the access mode and the direction. compare then reads both values and ranks them with a Collator
 * for Locale.CHINA.
 */
package com.c35.mtd.oa.util;

import android.util.Log;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 通过比较bean中字段或getter的值进行排序(按中文排序规则).
 */
public final class FieldComparator implements Comparator {

    public static int MODE_FIELD = 1;
    public static int MODE_GETTER = 2;

    public static int ORDER_ASC = 1;
    public static int ORDER_DESC = -1;

    String propertyName;
    int order = ORDER_ASC;
    int mode = MODE_FIELD;

    /**
     * Leaves propertyName null, so compare ranks every pair as equal.
     */
    public FieldComparator() {

    }

    /**
     * 按指定模式和顺序比较property的值
     * 
     * @param propertyName
     *            property名称
     * @param mode
     *            MODE_FIELD 或 MODE_GETTER
     * @param order
     *            大于0升序, 小于0降序
     */
    public FieldComparator(String propertyName, int mode, int order) {
        this.order = order;
        this.mode = mode;
        if (this.mode == MODE_GETTER) {
            // Getter mode turns "name" into the method name "getName"; field mode keeps the name
            // as given.
            this.propertyName = "get" + propertyName.substring(0, 1).toUpperCase(Locale.getDefault())
                    + propertyName.substring(1);
        } else {
            this.propertyName = propertyName;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        int ret = 0;

        if (propertyName == null || propertyName.equals("")) {
            return ret;
        }

        Class objClass1 = arg0.getClass(); // 获取类的信息
        Class objClass2 = arg1.getClass(); // 获取类的信息

        String o1 = null;
        String o2 = null;

        // Values must be Strings. If the lookup, the access or the cast fails, the error is logged
        // and that value stays null.
        try {
            if (mode == MODE_GETTER) {
                o1 = (String) objClass1.getMethod(propertyName).invoke(arg0);
                o2 = (String) objClass2.getMethod(propertyName).invoke(arg1);
            } else {
                o1 = (String) objClass1.getField(propertyName).get(arg0);
                o2 = (String) objClass2.getField(propertyName).get(arg1);
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        Collator collator = Collator.getInstance(Locale.CHINA);
        // 进行升序或降序
        if (order > 0) {
            ret = collator.compare(o1, o2) < 0 ? -1 : (collator.compare(o1, o2) > 0 ? +1 : 0);
        } else if (order < 0) {
            ret = collator.compare(o1, o2) < 0 ? 1 : (collator.compare(o1, o2) > 0 ? -1 : 0);
        }
        return ret;

    }

}
