/*
 * Starts a new consignee query from the search button, calling initForNewSearch first so the query
 * task runs on freshly initialised search state.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * 搜索事件监听器
 *
 */
final class NextNodeSearchClickListener implements View.OnClickListener {
    
        private TransactAffairNextNode node;
        
        NextNodeSearchClickListener(TransactAffairNextNode node) {
            this.node = node;
        }

        public final void onClick(View view) {
            // 新的查询开始时，先进行一些列的初始化操作
            node.initForNewSearch();
            new NextNodeQueryTask(node).execute(new String[]{});
        }
    }
