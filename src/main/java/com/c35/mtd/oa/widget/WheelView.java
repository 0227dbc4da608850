/*
 * Draws a vertical picker. Items from a WheelAdapter are laid out as one multi-line StaticLayout
 * around the current item and shifted by scrollOffset, while the current item is drawn separately
 * in labelPaint inside a selection band between top and bottom shadow gradients. Touches go to a
 * GestureDetector first; doScroll turns the accumulated pixel offset into current-item changes,
 * and scrollToNearestItem snaps to an item using a Scroller plus messages posted through
 * scrollHandler. Text layouts are cached and dropped by invalidateLayouts whenever the item,
 * adapter or cyclic flag changes, then rebuilt lazily in onMeasure or onDraw. The adapter has to
 * be set before the current item.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.adapter.WheelAdapter;
import com.c35.mtd.oa.callback.Callback;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
	
	/** Scrolling duration */
    private static final int SCROLLING_DURATION = 400;

    /** Minimum delta for scrolling */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /** Text size */
    public static int CONSTANT_TEXTSIZE = 25;

    /** Padding value */
    private static final int PADDING = 5;

    /** Additional width for items layout */
    private static final int ADDITIONAL_ITEMS_SPACE = 10;

    /** Label offset */
    private static final int LABEL_OFFSET = 8;

    /** Shadow gradient colors */
    private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

    /**
     * Selection band, loaded once in buildDrawablesIfNotYet and drawn in onDraw centred and one
     * item height tall.
     */
    private Drawable selectionDrawable;
    
    /** Top and bottom shadows */
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /** Wheel Adapter */
    WheelAdapter adapter = null;

    /** Current value & label text size and color */
    private TextPaint labelPaint;
    
    /** Items text size and color */
    private TextPaint itemPaint;

    /** Label layout */
    private StaticLayout labelLayout;
    
    /**
     * Holds the current item's text in labelPaint. It is null while scrolling, when the current
     * item is drawn inside itemsLayout instead.
     */
    private StaticLayout currentItemLayout;
    
    /** Label text */
    private String label;
    
    /** Label text width */
    private int labelWidth = 0;
    
    /** Current item's index */
    int currentItem = 0;
    
    /** Visible items number */
    private int visibleItems = 5;
    
    /** Cached items layout */
    private StaticLayout itemsLayout;
    
    /** Item height */
    private int itemHeight = 0;
    
    /** Items layout width */
    private int maxItemWidth = 0;
    
    /** Cyclic */
    boolean cyclic = false;

    /**
     * Created in initData with long press turned off; onTouchEvent feeds it every event.
     */
    private GestureDetector gestureDetector;
    
    /**
     * Scrolling mechanism
     */
    Scroller scroller;
    
    /**
     * Pixel shift of the items from rest. A positive value points toward earlier items, since
     * doScroll subtracts scrollOffset / itemHeight from currentItem; invalidateLayouts resets it
     * to zero.
     */
    int scrollOffset;
    /**
     * While true, buildItemsText includes the current item and buildLayouts drops
     * currentItemLayout; finishScrolling clears it.
     */
    boolean isScrolling;
    int pendingScrollOffset;

    /** Scrolling listeners */
    List scrollListeners = new LinkedList();

    /** View changing listeners */
    private List changingListeners = new LinkedList();
    
    /**
     * Constructor
     */
    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * Initializes class data
     * @param context the context
     */
    private void initData(Context context) {
        // gestureListener is set by a field initializer, and field initializers run after super()
        // returns and before the constructor body calls this method, so it is already set here.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Text size from resources
        Resources res = context.getResources();
        // The text size is static, so every new WheelView overwrites the value all instances read;
        // the paints take it only when measureTextSize first creates them.
        CONSTANT_TEXTSIZE = (int) res.getDimension(R.dimen.wheel_text_size);
    }
    
    /**
     * Builds selection and shadow drawables
     */
    private void buildDrawablesIfNotYet() {
        // Ruler
        if (selectionDrawable == null) {
            Resources resources = getContext().getResources();
            selectionDrawable = resources.getDrawable(R.drawable.wheel_val);
        }

        // Gradients
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }

        setBackgroundResource(R.drawable.wheel_bg);
    }
    
    /**
     * Builds text depending on current value
     */
    private String buildItemsText(boolean buildAll) {
        StringBuilder itemsText = new StringBuilder();

        int addItems = visibleItems / 2 + 1;
        int required = currentItem;
        
        for (int i = required - addItems; i <= required + addItems; i++) {
            // Unless buildAll is set, the current item's line stays empty because
            // currentItemLayout draws it. Missing items also leave empty lines, so every index
            // keeps its own line.
            if (buildAll || i != currentItem) {
                String itemText = getItemText(i);
                if (itemText != null) {
                    itemsText.append(itemText);
                }
            } 
            // No newline follows the last line, so the layout has exactly 2 * addItems + 1 lines.
            if(i < required + addItems) {
                itemsText.append("\n");
            }
        }

        return itemsText.toString();
    }
    
    /**
     * Returns item text
     * @return the item text
     */
    private String getItemText(int index) {
        // An empty or absent adapter yields null for every index.
        if (adapter != null && adapter.getItemCount() != 0) {
            int itemCount = adapter.getItemCount();
            if (index < 0 || index >= itemCount) {
                // Cyclic wrap: with 5 items, index -2 becomes 3 and index 7 becomes 2.
                if (cyclic) {
                    while (index < 0) {
                    	index += itemCount;
                    }
                    return adapter.getItem(index % itemCount);
                } else {
                    return null;
                }
            } else {
                return adapter.getItem(index);
            }
        }

        return null;
    }
    
    /**
     * Invalidates layouts
     */
    private void invalidateLayouts() {
        // Both layouts are rebuilt on the next measure or draw. The offset is zeroed because it
        // was measured from the old current item.
        itemsLayout = null;
        currentItemLayout = null;
        scrollOffset = 0;
    }
    
    /**
     * Measures text size
     *
     * @param desiredWidth the desired width of the text
     * @param widthMode the width measure mode
     */
    private int measureTextSize(int desiredWidth, int widthMode) {
        // TextPaint - item text
        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            itemPaint.setTextSize(CONSTANT_TEXTSIZE);
        }
        
        // TextPaint - value & label text
        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            labelPaint.setTextSize(CONSTANT_TEXTSIZE);
            labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }
        
        // Selection and shadow drawables
        buildDrawablesIfNotYet();

        // First item text length
        int textLength = getMaxTextLength();
        // The width is the longest text length times the rounded-up width of "0": 4 characters at
        // 14.2 px each give 4 * 15 = 60, plus 10 on the next line = 70.
        maxItemWidth = textLength > 0 ? (int) (textLength * (float) Math.ceil((Layout.getDesiredWidth("0", itemPaint)))) : 0;
        maxItemWidth += ADDITIONAL_ITEMS_SPACE;

        // Label text length
        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) Math.ceil(Layout.getDesiredWidth(label, labelPaint));
        }

        boolean recalculate = false;
        int width;
        // EXACTLY takes the given width as is. Otherwise the width is items plus label plus 5 px
        // padding on each side, plus 8 when a label exists, then clamped by AT_MOST.
        if (widthMode == MeasureSpec.EXACTLY) {
            recalculate = true;
            width = desiredWidth;
        } else {
            width = maxItemWidth + labelWidth + 2 * PADDING;
            if (labelWidth > 0) {
                width += LABEL_OFFSET;
            }

            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());

            if (widthMode == MeasureSpec.AT_MOST && desiredWidth < width) {
                width = desiredWidth;
                recalculate = true;
            }
        }
        
        // Reflect changes in items layout width
        if (recalculate) {
            // recalculate width for items layout
            int pureWidth = width - LABEL_OFFSET - 2 * PADDING;
            if (pureWidth <= 0) {
                labelWidth = maxItemWidth = 0;
            }
            // The space is split in proportion: width 200, items 70 and label 30 give pureWidth
            // 182, items 182 * 70 / 100 = 127 and label 55. Without a label the items get
            // pureWidth + 8, which is the width minus the padding.
            if (labelWidth > 0) {
                double newWidthItems = (double) maxItemWidth * pureWidth / (maxItemWidth + labelWidth);
                maxItemWidth = (int) newWidthItems;
                labelWidth = pureWidth - maxItemWidth;
            } else {
                maxItemWidth = pureWidth + LABEL_OFFSET;
            }
        }
        
        // Build layouts
        if (maxItemWidth > 0) {
            // With no item width, no layouts are built and onDraw draws no text.
            buildLayouts(maxItemWidth, labelWidth);
        }
        
        return width;
    }
    
    /**
     * Create layouts for required labels
     */
    private void buildLayouts(int itemWidth, int labelWidth) {
        // A cached layout no wider than needed is widened in place; a wider one is rebuilt with
        // fresh text.
        if (itemsLayout != null && itemsLayout.getWidth() <= itemWidth) {
            itemsLayout.increaseWidthTo(itemWidth);
        } else {
            // Items are aligned to the opposite edge when a label sits beside them and centred
            // otherwise; each line gets 15 px of extra spacing.
            itemsLayout = new StaticLayout(buildItemsText(isScrolling), itemPaint, itemWidth, 
                    labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        }

        // Rebuilt from the adapter text, or from an empty string, when it is missing or wider than
        // itemWidth. During scrolling it is dropped, and otherwise it is widened in place.
        if (!isScrolling && (currentItemLayout == null || currentItemLayout.getWidth() > itemWidth)) {
            String text = adapter != null ? adapter.getItem(currentItem) : null;
            currentItemLayout = new StaticLayout(text != null ? text : "", labelPaint, itemWidth, 
                    labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        } else if (isScrolling) {
            currentItemLayout = null;
        } else {
            currentItemLayout.increaseWidthTo(itemWidth);
        }

        if (labelWidth > 0) {
            if (labelLayout != null && labelLayout.getWidth() <= labelWidth) {
                labelLayout.increaseWidthTo(labelWidth);
            } else {
                labelLayout = new StaticLayout(label, labelPaint, labelWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
            }
        }
    }
    
    final void updateCurrentItem(int newItem) {
        // Updates are ignored until an adapter with items exists, so setCurrentItem only takes
        // effect after setAdapter.
        if (adapter == null || adapter.getItemCount() == 0) {
            return; // throw away undesired updates
        }

        if (newItem < 0 || newItem >= adapter.getItemCount()) {
            // Cyclic wrap: with 5 items, -1 becomes 4 and 5 becomes 0. Out-of-range values on a
            // non-cyclic wheel are dropped.
            if (cyclic) {
                while (newItem < 0) {
                	newItem += adapter.getItemCount();
                }
                newItem %= adapter.getItemCount();
            } else{
                return; // throw away wrong update
            }
        }
        if (newItem != currentItem) {
            // Layouts and offset are dropped before currentItem changes, so the next draw rebuilds
            // the text around the new item.
            invalidateLayouts();

            int old = currentItem;
            currentItem = newItem;

            // notify listeners
            for (Callback listener: (List<Callback>)changingListeners) {
                listener.run();
            }

            invalidate();
        }
    }
    
    private final int MSG_STOP_SCROLLING = 0;
    private final int MSG_SCROLLING = 1;
    
    Handler scrollHandler = new WheelScrollHandler(this);
    final void scheduleMessage(int what) {
        // Pending stop and scrolling messages are removed first, so after this call only the newly
        // sent one of the two is queued.
        cancelMessages();
        scrollHandler.sendEmptyMessage(what);
    }
    
    final void scheduleStopScrolling() {
        scheduleMessage(MSG_STOP_SCROLLING);
    }
    
    /**
     * Calculates maximum length of text in wheel items
     * @return the maximum length of text in wheel items
     */
    private int getMaxTextLength() {
        WheelAdapter adapter = this.adapter;
        if (adapter == null) {
            return 0;
        }

        // The adapter's own maximum wins when positive; otherwise the items around the current one
        // are scanned.
        int adapterLength = adapter.getMaxTextLength();
        if (adapterLength > 0) {
            return adapterLength;
        }

        String maxText = null;
        int addItems = this.visibleItems / 2;
        // Scans from visibleItems / 2 before the current item to visibleItems after it, clipped to
        // the list: current 10 with 5 visible scans items 8 to 14.
        for (int i = Math.max(this.currentItem - addItems, 0); i < Math.min(this.currentItem + this.visibleItems, adapter.getItemCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }
        
        return maxText != null ? maxText.length() : 0;
    }
	
	/**
     * Gestures listener
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
    
    final int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        } else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
            itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
            return itemHeight;
        }

        // Until a layout has more than two lines, the height is split evenly among the visible
        // items and not stored.
        return getHeight() / visibleItems;
    }
    
    /**
     * Removes scrolling messages
     */
    final void cancelMessages() {
    	scrollHandler.removeMessages(MSG_STOP_SCROLLING);
    	scrollHandler.removeMessages(MSG_SCROLLING);
    }
    
    final void scrollToNearestItem() {
    	if(adapter == null) {
    		return;
    	}
        pendingScrollOffset = 0;
        int offset = scrollOffset;
        int itemHeight = getItemHeight();
        // Moving to a neighbour is allowed only if one exists: a positive offset needs an earlier
        // item, and a zero or negative one needs a later item. Cyclic wheels always allow it.
        boolean needToIncrease = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemCount() - 1;
        // Past half an item, the target shifts by one item plus a pixel: height 40 and offset 25
        // give 25 - 41 = -16 to scroll.
        if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
            	offset += itemHeight + 1;
            } else {
            	offset -= itemHeight + 1;
            }
        }
        // Offsets of one pixel or less end the scroll at once instead of animating.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
        	// The scroller animates from 0 by offset over 400 ms, and a scrolling message is then
        	// queued for scrollHandler.
        	scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            scheduleMessage(MSG_SCROLLING);
        } else {
            finishScrolling();
        }
    }
	
	final void finishScrolling() {
    	if(isScrolling) {
    		for(Object listener : scrollListeners) {
    			// scrolling listeners are not notified
    		}
    		// Clearing the flag before invalidateLayouts means the rebuilt layouts draw the
    		// current item separately again.
    		isScrolling = false;
    	}
    	invalidateLayouts();
        invalidate();
    }
    
    /**
     * Scrolls the wheel by the given delta and updates the current item
     */
    final void doScroll(int delta) {
    	int newItem = 0;
    	scrollOffset += delta;
    	// Whole item heights in the offset become item steps: height 40, current 5 and offset 90
    	// give count 2 and position 3.
    	int count = scrollOffset / getItemHeight();
    	int pos = currentItem - count;
    	// Cyclic positions wrap into range.
    	if (cyclic && adapter.getItemCount() > 0) {
    		while (pos < 0) {
    			pos += adapter.getItemCount();
    		}
    		newItem = pos % adapter.getItemCount();
    	} else if (isScrolling) {
    		if (pos < 0) {
    			count = currentItem;
    		} else if (pos >= adapter.getItemCount()) {
    			count = currentItem - adapter.getItemCount() + 1;
    			newItem = adapter.getItemCount() - 1;
    		} else {
    			newItem = pos;
    		}
    	} else {
    		// Outside scrolling, the position is clamped to the item range.
    		newItem = Math.min(Math.max(pos, 0), adapter.getItemCount() - 1);
    	}
    	// updating the current item resets the offset, so keep it here
    	int offset = scrollOffset;
    	if (newItem != currentItem) {
    		updateCurrentItem(newItem);
    	} else {
    		invalidate();
    	}
    	// The remainder after the whole steps stays; in the example, 90 - 2 * 40 = 10.
    	scrollOffset = offset - count * getItemHeight();
    	// An offset beyond the view height is folded back to between one and two view heights.
    	if (scrollOffset > getHeight()) {
    		scrollOffset = scrollOffset % getHeight() + getHeight();
    	}
    }
    
    final void startScrolling() {
    	if(!isScrolling) {
    		// Until finishScrolling, layouts built by buildLayouts include the current item in
    		// itemsLayout.
    		isScrolling = true;
    		for(Object listener : this.scrollListeners) {
    			// scrolling listeners are not notified
    		}
    	}
    }
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layouts missing at draw time are rebuilt; with no known item width, a full measure runs
        // against the current width.
        if (itemsLayout == null) {
            if (maxItemWidth == 0) {
            	measureTextSize(getWidth(), MeasureSpec.EXACTLY);
            } else {
                buildLayouts(maxItemWidth, labelWidth);
            }
        }

        if (maxItemWidth > 0) {
            canvas.save();
            // Skip padding space and hide a part of top and bottom items
            canvas.translate(PADDING, -PADDING);

            canvas.save();
            // draw items
            canvas.translate(0, - itemsLayout.getLineTop(1) + scrollOffset);
            itemPaint.setColor(Color.BLACK);
            itemPaint.drawableState = getDrawableState();
            itemsLayout.draw(canvas);
            canvas.restore();


            labelPaint.setColor(0xF0000000);
            labelPaint.drawableState = getDrawableState();
            Rect bounds = new Rect();
            // Line visibleItems / 2 gives the slot where the current item and the label are drawn.
            itemsLayout.getLineBounds(visibleItems / 2, bounds);
            
            if (labelLayout != null) {
                canvas.save();
                canvas.translate(itemsLayout.getWidth() + LABEL_OFFSET, bounds.top);
                labelLayout.draw(canvas);
                canvas.restore();
            }
            if(currentItemLayout != null) {
            	canvas.save();
            	// The current item moves with scrollOffset like the other items.
            	canvas.translate(0, bounds.top + scrollOffset);
            	currentItemLayout.draw(canvas);
            	canvas.restore();
            }
            canvas.restore();
        }

        // draw ruler
        int center = getHeight() / 2;
        // The selection band is one item height tall and centred vertically.
        int offset = getItemHeight() / 2;
        selectionDrawable.setBounds(0, center - offset, getWidth(), 
                center + offset);
        selectionDrawable.draw(canvas);

        // draw shadows
        topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
        topShadow.draw(canvas);

        bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
        bottomShadow.draw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = measureTextSize(widthSize, widthMode);

        int height;
        // Without an exact height, the wheel asks for visibleItems item heights less 25 px
        // (padding plus one line spacing), or 0 before any layout exists, capped by AT_MOST.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (itemsLayout == null) {
                height = 0;
            } else {
                height = (getItemHeight() * visibleItems) - ((PADDING * 2) + 15);
                height = Math.max(height, getSuggestedMinimumHeight());
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift that the gesture detector did not consume snaps to the nearest item.
        // Returning true keeps the rest of the gesture coming to this view.
        if (adapter != null && !gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            scrollToNearestItem();
        }
        return true;
    }

    /**
     * Returns current value
     * @return the current value
     */
    public final int getCurrentItem(){
        return currentItem;
    }

    /**
     * Sets the desired count of visible items.
     *
     * @param count the desired count for visible items
     */
    public final void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }
    
    /**
     * Set the adapter for wheel items
     *
     * @param adapter the wheel items adapter
     */
    public final void setAdapter(WheelAdapter adapter) {
        // Changing adapters drops the cached layouts; currentItem is left unchanged.
        this.adapter = adapter;
        invalidateLayouts();
        invalidate();
    }

    /**
     * Adds wheel changing listener
     *
     * @param listener the listener
     */
    public final void addChangingListener(Callback listener) {
        changingListeners.add(listener);
    }

    /**
     * Set the label for current item.
     * @param label the label text.
     */
    public final void setLabel(String label) {
        // The same label does nothing; a new one drops only labelLayout, which the next
        // buildLayouts rebuilds.
        if (this.label == null || !this.label.equals(label)) {
            this.label = label;
            labelLayout = null;
            invalidate();
        }
    }
    
    public final void setCyclic() {
    	// Layouts are dropped so the next build fills out-of-range lines with wrapped items.
    	cyclic = true;
        invalidate();
        invalidateLayouts();
    }
    
    public final String getCurrentValue() {
    	// Needs an adapter; the text comes straight from adapter.getItem(currentItem).
    	return adapter.getItem(currentItem);
    }
    
    /**
     * Set the initial current item.
     * @param position the item's position to be showed in the middle.
     */
    public final void setCurrentItem(int position) {
    	// Goes through updateCurrentItem, so the same range and adapter rules apply, and the
    	// changing listeners run when the item changes.
    	updateCurrentItem(position);
    }
}
