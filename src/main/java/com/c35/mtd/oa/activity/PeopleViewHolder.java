/*
 * Caches the views of one picked-people row for PeopleAdapter: three layouts, the name and
 * department texts, and the radio button.
 */
package com.c35.mtd.oa.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class PeopleViewHolder {

    LinearLayout pickPeopleLayout;
    LinearLayout peopleMessageLayout;
    LinearLayout pickLayout;

    TextView nameView;
    TextView departmentView;
    RadioButton radioButton;

    final PeopleAdapter adapter;

    PeopleViewHolder(PeopleAdapter adapter) {
        this.adapter = adapter;
    }
}
