/*
 * Shows a bubble-shaped popup menu with an arrow, listing items in a vertical RecyclerView inside
 * a PopupWindow. Builder collects the settings and passes them to the constructor, which calls
 * init once to inflate, colour and wire the view, adapter and window. showAsDropDown works out the
 * popup's left edge and the arrow offset from a target x, keeps the popup a margin away from the
 * screen edges, and flips the arrow downward when the menu would run past the bottom. It can also
 * dim the host window before showing, and the dismiss listener fades the dim back out.
 */
package com.example.popmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角气泡菜单Popupwindow
 */

public class RightTopMenu {
    //popupwindow默认高度
    private static final int DEFAULT_HEIGHT = 320;
    //默认显示的风格
    private static final int DEFAULT_ANIM_STYLE = R.style.RTM_ANIM_STYLE;
    /**
     * When true, the activity window's alpha is faded to 0.8 on show and back to 1 on dismiss.
     */
    private boolean mMask = false;//是否需要蒙层效果
     /**
      * Arrow sizes are in dp and are converted with dip2px wherever they are used.
      */
     private float kArrowH = 8;//小箭头的高度
    private float kArrowW = 15;//小箭头的宽度
    /**
     * Custom arrow offset in dp from the menu's left edge; any value whose integer part is 0 or
     * less selects automatic placement.
     */
    private float mArrowX = 0;//小箭头x坐标
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private RecyclerView recyclerView;
    private BubbleRelativeLayout bubbleRelativeLayout;
    private MenuAdapter mAdapter;
    /**
     * Must be a string that Color.parseColor accepts, such as "#333333", or init throws.
     */
    private String mbgColor;
    //按钮布局的高度
    private int mbtnHeight;
    //右键菜单的宽度
    private int mWindowWidth;
    private View contentView;
    private List<MenuItem> mMenuItems;
    private OnMenuItemClickListener mOnMenuItemClickListener;


    /**
     * Receives the adapter position of the tapped item through MenuAdapter.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
    /**
     *
     * @param mActivity 所依附的页面信息
     * @param mbgColor  右键菜单背景颜色
     * @param mbtnHeight  右键菜单所依附的按钮高度
     * @param mArrowX   小箭头横坐标
     * @param mWindowWidth 右键菜单的宽度
     * @param mMask  是否需要蒙层效果
     * @param mMenuItems 内容集合
     * @param mOnMenuItemClickListener 右键菜单点击事件
     */
    public RightTopMenu(Activity mActivity, String mbgColor, int mbtnHeight,
                        float mArrowX, int mWindowWidth, boolean mMask, List<MenuItem> mMenuItems,
                        OnMenuItemClickListener mOnMenuItemClickListener) {
        // All fields are assigned before init because init reads them.
        this.mArrowX=mArrowX;
        this.mActivity = mActivity;
        this.mbgColor = mbgColor;
        this.mbtnHeight = mbtnHeight;
        this.mWindowWidth = mWindowWidth;
        this.mMask = mMask;
        this.mMenuItems = mMenuItems;
        this.mOnMenuItemClickListener = mOnMenuItemClickListener;
        init();
    }
    private void init() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout
                .rt_menu_container, null);
        recyclerView =  contentView.findViewById(R.id.recyclerView);
        bubbleRelativeLayout= contentView.findViewById(R.id.bgview);
        bubbleRelativeLayout.setFillColor(Color.parseColor(this.mbgColor));
        bubbleRelativeLayout.setArrowWidth(this.dip2px(this.mActivity,kArrowW));
        bubbleRelativeLayout.setArrowHeight(dip2px(mActivity,kArrowH));
        bubbleRelativeLayout.setArrowDirection(BubbleStyle.ArrowDirection.Up);
        //创建布局管理
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager
                .VERTICAL, false));
        // A null list becomes an empty one stored back in the field, so the adapter and the size()
        // used in showAsDropDown have a list to work on.
        if (mMenuItems == null) {
            mMenuItems = new ArrayList<MenuItem>();
        }
        mAdapter = new MenuAdapter(mActivity, mMenuItems);
        mAdapter.setOnMenuItemClickListener(mOnMenuItemClickListener);

        mPopupWindow = new PopupWindow(mActivity);
        mPopupWindow.setContentView(bubbleRelativeLayout);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(mWindowWidth);
        mPopupWindow.setAnimationStyle(DEFAULT_ANIM_STYLE);
        // Focusable, outside-touchable and a non-null background together let a tap outside the
        // popup or the back key dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //dialog消失的时候，需要背景色渐变过渡
                if (mMask) {
                    // Reverses the show-time dim from 0.8 to 1 over 100 ms.
                    setBackgroundAlpha(0.8f, 1f, 100);
                }
            }
        });

        mAdapter.setData(mMenuItems);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Does nothing when the popup is not currently showing.
     */
    public void hidden() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * dp转px
     */

    public int dip2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (dpVal * context.getResources().getDisplayMetrics
                ().density + 0.5f);
    }


    /**
     * xOffset is the screen x the arrow should point at, and yOffset is the popup's top y; a call
     * while the popup is already showing does nothing.
     */
    public void showAsDropDown(int xOffset,int yOffset) {
        if (!mPopupWindow.isShowing()) {
            Window window = mActivity.getWindow();
            DisplayMetrics outMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int windowWidth = outMetrics.widthPixels;
            int windowHeight = outMetrics.heightPixels;
            // 10 dp margin kept between the popup and each side of the screen.
            int leftPadding = dip2px(mActivity, 10);
            // WRAP_CONTENT and MATCH_PARENT are negative, so the menu's width in pixels is measured.
            int menuWidth = mWindowWidth;
            // Measured with the screen width as an upper bound.
            if (menuWidth < 0) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(windowWidth,
                        View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                menuWidth = contentView.getMeasuredWidth();
            }
            //设置箭头的偏移和方向
            int arrowX = xOffset - menuWidth / 2;
            //设置箭头横坐标的偏移量
            float aX = menuWidth / 2;
            // With a custom offset, only the popup is clamped and the arrow stays at its fixed
            // distance from the left edge.
            if ((int) mArrowX > 0) {
                //自定义箭头偏移量
                aX = dip2px(mActivity, mArrowX);
                //如果偏移点X坐标小于菜单最左端距离屏幕左边的距离
                if (arrowX < leftPadding) {
                    arrowX = leftPadding;
                } else if (arrowX > (windowWidth - menuWidth - leftPadding)) {
                    //如果自定义的偏移点X坐标+菜单宽度>屏幕宽度-左边距离
                    arrowX = windowWidth - menuWidth - leftPadding;
                }
            } else {
                //自定义箭头偏移量为空的情况
                if (arrowX < leftPadding) {
                    arrowX = leftPadding;
                    // At density 3 the arrow is 45 px wide, so the arrow sits at 30 + 22 = 52 px,
                    // near the menu's left end.
                    aX = leftPadding + dip2px(mActivity, kArrowW) / 2;

                } else if (arrowX > (windowWidth - menuWidth - leftPadding)) {
                    arrowX = windowWidth - menuWidth - leftPadding;
                    // For a 400 px menu at density 3 this gives 400 − 30 − 22 = 348 px, near the
                    // right end; unclamped menus keep the arrow centred.
                    aX = menuWidth - leftPadding - dip2px(mActivity, kArrowW) / 2;
                }
            }
            bubbleRelativeLayout.setArrowOffset(aX);
            //设置箭头方向
            bubbleRelativeLayout.setArrowDirection(BubbleStyle.ArrowDirection.Up);
            //设置Y坐标偏移
            if (yOffset > (windowHeight -
                    dip2px(mActivity, 50) * mMenuItems.size() - mbtnHeight)) {
                // Menu height is estimated as 50 dp per item. With a 2000 px screen, density 3,
                // three items and a 100 px button, anything past 2000 − 450 − 100 = 1450 is moved
                // up to 1450 − 24 = 1426 and drawn with the arrow pointing down.
                yOffset = windowHeight - dip2px(mActivity, 50)
                        * mMenuItems.size() - mbtnHeight -
                        dip2px(mActivity, kArrowH);
                bubbleRelativeLayout.setArrowDirection(BubbleStyle.ArrowDirection.Down);
            }
            // Refreshes the rows in case the shared item list changed after build.
            mAdapter.notifyDataSetChanged();

            if (mMask) {
                // Dims from 1 to 0.8 over 240 ms, started just before the popup appears.
                setBackgroundAlpha(1f, 0.8f, 240);
            }
            // TOP|LEFT makes arrowX and yOffset absolute offsets from the screen's top-left
            // corner.
            mPopupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, arrowX, yOffset);
        }
    }
    /**
     * Each animation frame writes the value into the same LayoutParams object and re-applies it to
     * the activity window.
     */
    private void setBackgroundAlpha(float start, float end, int time) {
        final Window window = mActivity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        valueAnimator.start();

    }

    /**
     * 内部类
     * 右键菜单工具类
     */
    public static class Builder {
        private Activity mActivity; //依赖Activity
        private String bgColor = "#333333"; //背景颜色
        private int btnHeight; //按钮高度
        /**
         * Left at 0, this selects automatic arrow placement.
         */
        private float arrowX;  //小箭头横坐标
        /**
         * By default the menu width comes from measuring its content.
         */
        private int mContentWidth = WindowManager.LayoutParams.WRAP_CONTENT; //MENU的宽度
        private boolean bgMask = false; //是否需要蒙层效果
        private List<MenuItem> mMenuItems;//内容集合
        private OnMenuItemClickListener mOnMenuItemClickListener;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * 菜单内容
         */

        public Builder menuItems(List<MenuItem> mMenuItems) {
            this.mMenuItems = mMenuItems;
            return this;
        }

        
        public Builder btnHeight(int btnHeight) {
            this.btnHeight = btnHeight;
            return this;
        }

        public Builder arrowX(float arrowX) {
            this.arrowX = arrowX;
            return this;
        }

      
        public Builder windowWidth(int width) {
            // Zero and negative widths other than MATCH_PARENT become WRAP_CONTENT: windowWidth(0)
            // gives WRAP_CONTENT, while MATCH_PARENT and positive pixel widths are kept.
            if (width <= 0 && width != WindowManager.LayoutParams.MATCH_PARENT) {
                this.mContentWidth = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                this.mContentWidth = width;
            }
            return this;
        }

        
        public Builder bgMask(boolean bgMask) {
            this.bgMask = bgMask;
            return this;
        }

        
        public Builder bgColor(String color) {
            this.bgColor = color;
            return this;
        }

        
        public Builder onMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
            this.mOnMenuItemClickListener = onMenuItemClickListener;
            return this;
        }

        /**
         * 创建RightTopMenu
         */

        public RightTopMenu build() {
            // Each call creates a separately inflated menu, but all of them receive the same item
            // list reference.
            return new RightTopMenu(mActivity, bgColor, btnHeight, arrowX,
                    mContentWidth, bgMask,
                    mMenuItems, mOnMenuItemClickListener);
        }
    }
}
