/*
 * Builds an action-bar title area for an affair: a title text, a multi-actor icon, a level icon,
 * and a more button that toggles a drop-down popup listing menu entries. The constructor inflates
 * the title layout and the popup content once, then hands the title layout to the base class.
 * Later calls only change the text, the icon visibility, the popup list's adapter and listener,
 * and a single replaceable menu item.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.adapter.AffairMenuAdapter;

import java.util.List;

public final class AffairTitleBar extends ActionBarHelper
{
	private TextView	titleView;
	ImageView moreButton;
	private ImageView	multiActorIcon;
	private Context	context2;
	PopupWindow	 moreMenuPopup;
	private ListView	menuList;
	private ImageView	levelIcon;

	private ActionBarMenuItem	currentMenuItem;

    public AffairTitleBar(Context context)
    {
        super(context);
        this.context2 = context;
        LayoutInflater localInflater = activity.getLayoutInflater();
        LinearLayout localView2 = (LinearLayout)localInflater.inflate(R.layout.actionbar_title_affairinfo, null);
        titleView = (TextView)localView2.findViewById(R.id.processInstanceName);
        multiActorIcon = (ImageView)localView2.findViewById(R.id.multiActorImage);
        levelIcon = (ImageView)localView2.findViewById(R.id.levelImage);
        View view_moreMenu = localInflater.inflate(R.layout.affair_more_menu, null);
		menuList = (ListView) view_moreMenu.findViewById(R.id.affair_detail_menu_listview);
		// The -2 sizes are WRAP_CONTENT, and false leaves the popup unfocusable.
		moreMenuPopup = new PopupWindow(view_moreMenu, -2, -2,false);
		moreMenuPopup.setOutsideTouchable(true);
		moreMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(5, 239, 239, 239)));
		moreMenuPopup.setTouchInterceptor(new OutsideTouchDismissListener(this));
		moreButton = (ImageView)localView2.findViewById(R.id.affair_more_menu);
		moreButton.setOnClickListener(new DropDownToggleListener(this));
		super.setTitleView(localView2);
    }

	/**
	 * When shown, the popup is anchored below the more button; a call while it is showing
	 * dismisses it instead.
	 */
	public final void toggleMoreMenu() {
		if (moreMenuPopup != null) {
			if(moreMenuPopup.isShowing()){
				moreMenuPopup.dismiss();
			}else {
				moreMenuPopup.showAsDropDown(moreButton);
			}
		}
	}
	
	public final void setLevel(int paramInt){
		// Only level 1 keeps the icon shown.
		levelIcon.setVisibility(View.VISIBLE);
		if (paramInt == 1){
			levelIcon.setBackgroundResource(R.drawable.very_import2);
		}else{
			levelIcon.setVisibility(View.GONE);
		}
	}
    
	/**
	 * 设置菜单项
	 * @param paramActionBarMenuItem ActionBarMenuItem
	 */
	public final void setMenuItem(ActionBarMenuItem paramActionBarMenuItem)
	{
		// Replaces the item added by the previous call. That item is removed from both the item
		// list and the layout, and the remaining last item gets the last-item background. The new
		// item is then added through the base class and remembered for the next call.
		ActionBarMenuItem localActionBarMenuItem = currentMenuItem;
		menuItems.remove(localActionBarMenuItem);
		menuLayout.removeView(localActionBarMenuItem);
		ActionBarMenuItem localActionBarMenuItem2;
		if ((menuItems != null) && (menuItems.size() > 0))
		{
			localActionBarMenuItem2 = (ActionBarMenuItem)menuItems.get(-1 + menuItems.size());
			localActionBarMenuItem2.setBackgroundResource(R.drawable.menu_item_bg_last);
		}
		super.addMenuItem(paramActionBarMenuItem);
		currentMenuItem = paramActionBarMenuItem;
	}
    
    public final void setTitleText(String paramString)
    {
    	titleView.setText(paramString);
    }
    
    public final void setMenuItems(final List paramList, AdapterView.OnItemClickListener paramOnItemClickListener)
    {
        // A new adapter is built on every call, so the popup list shows exactly the given list.
        AffairMenuAdapter localAffairMenuAdapter = new AffairMenuAdapter(paramList, context2);
        menuList.setAdapter(localAffairMenuAdapter);
        menuList.setOnItemClickListener(paramOnItemClickListener);
    }
    
    public final void setMultiActorVisible(String paramString)
    {
        // Only the string "1" shows the icon; null or any other value hides it.
        if("1".equals(paramString))
        	multiActorIcon.setVisibility(View.VISIBLE);
        else
        	multiActorIcon.setVisibility(View.GONE);
    }
}
