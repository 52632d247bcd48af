/*
 * Builds a row of equal-width title cells, one per column of option arrays. Tapping a cell opens a
 * PopupWindow list of that column below the whole menu. Choosing a row stores it in mSelected,
 * puts its text in the title, closes the popup and reports the row and column to onScreenGoods.
 * Setters only store values: title styles are read when setmMenuItems rebuilds the titles, list
 * styles each time a list opens, and pressed styles each time a list opens or closes. A static
 * weak reference to the newest instance lets setSelectDownText reset titles from anywhere.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：一行 mMenuCount 个标题，点标题在下方弹出该列的选项列表，
 * 选中后标题改为所选文字，并回调 onScreenGoods.postScreenData(行, 列)。
 * 各 setter 只保存样式，setmMenuItems 时才生成标题栏。
 */
public class DropDownMenu extends LinearLayout {
    private static final String TAG = "DropDownMenu";

    /**
     * 最后创建的菜单，供静态的 setSelectDownText 使用
     */
    private static WeakReference<DropDownMenu> sLastMenu;

    /**
     * 0 means one cell per option array; a count larger than the data gives extra cells whose
     * lists never open.
     */
    private int mMenuCount = 0;// 菜单个数
    /**
     * Caps the popup height, not the number of rows; 0 or less removes the cap.
     */
    private int mShowCount = 5;// 弹出列表最多显示的条数
    private boolean mShowCheck = false;// 选中项是否显示对号
    private boolean mShowDivider = true;// 列表是否显示分割线
    private boolean mIsDebug = false;

    private int mMenuTitleTextSize = 14;// sp
    private int mMenuTitleTextColor = Color.DKGRAY;
    private int mMenuListTextSize = 14;// sp
    private int mMenuListTextColor = Color.BLACK;
    private int mMenuBackColor = Color.WHITE;
    private int mMenuPressedBackColor = Color.WHITE;
    private int mMenuPressedTitleTextColor = Color.BLACK;
    private int mMenuListBackColor = Color.WHITE;
    private int mMenuListSelectorRes = 0;
    private int mCheckIcon = 0;
    private int mUpArrow = 0;
    private int mDownArrow = 0;
    /**
     * Stored in dp and turned into pixels with the screen density in buildTitles.
     */
    private int mArrowMarginTitle = 0;// dp

    private String[] mDefaultMenuTitle;
    private List<String[]> mMenuItems = new ArrayList<>();
    private onScreenGoods mOnScreenGoods;

    private List<TextView> mTitleViews = new ArrayList<>();
    private List<View> mTitleCells = new ArrayList<>();
    /**
     * Replaced by a new array filled with -1 on every rebuild, and always as long as mTitleViews.
     */
    private int[] mSelected = new int[0];// 每列选中的行，-1 为未选
    /**
     * Only the latest popup is kept; opening another column dismisses the current one first.
     */
    private PopupWindow mPopupWindow;

    public DropDownMenu(Context context) {
        super(context);
        init();
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        sLastMenu = new WeakReference<>(this);
    }

    /**
     * 把最后创建的菜单的标题恢复为默认标题，并清除选中项
     */
    public static void setSelectDownText() {
        // The weak referent may already be cleared, or no menu has been created yet.
        DropDownMenu menu = sLastMenu == null ? null : sLastMenu.get();
        if (menu == null) {
            return;
        }
        // Resets text and selection only; the colors and arrow set by setTitlePressed are left as
        // they are.
        for (int i = 0; i < menu.mTitleViews.size(); i++) {
            menu.mTitleViews.get(i).setText(menu.getDefaultTitle(i));
            menu.mSelected[i] = -1;
        }
    }

    /**
     * 设置每列的选项并生成标题栏
     */
    public void setmMenuItems(List<String[]> menuItems) {
        // A null list becomes empty, which gives no cells unless mMenuCount is set.
        mMenuItems = menuItems == null ? new ArrayList<String[]>() : menuItems;
        buildTitles();
    }

    private void buildTitles() {
        // All three are rebuilt together so mTitleViews, mTitleCells and mSelected stay aligned by
        // column index.
        removeAllViews();
        mTitleViews.clear();
        mTitleCells.clear();
        // 没设置菜单个数时按数据的列数
        int count = mMenuCount > 0 ? mMenuCount : mMenuItems.size();
        mSelected = new int[count];
        setBackgroundColor(mMenuBackColor);
        float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < count; i++) {
            // Final copy so each click listener keeps its own column.
            final int column = i;
            mSelected[i] = -1;

            // 每个标题占一格，文字和箭头在格内居中
            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER);
            int padding = (int) (12 * density);
            cell.setPadding(0, padding, 0, padding);
            cell.setBackgroundColor(mMenuBackColor);

            TextView title = new TextView(getContext());
            title.setText(getDefaultTitle(i));
            title.setTextSize(mMenuTitleTextSize);
            title.setTextColor(mMenuTitleTextColor);
            title.setSingleLine(true);
            title.setCompoundDrawablePadding((int) (mArrowMarginTitle * density));
            // A down arrow at the right marks a closed cell; a resource of 0 draws no arrow.
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDownArrow, 0);
            cell.addView(title);

            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(column);
                }
            });
            // Width 0 with weight 1 shares the row equally: 3 cells on 1080px are 360px each.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTitleViews.add(title);
            mTitleCells.add(cell);
        }
    }

    /**
     * Picks the title in this order: the explicit default title for the column, then the column's
     * first option, then blank.
     */
    private String getDefaultTitle(int column) {
        if (mDefaultMenuTitle != null && column < mDefaultMenuTitle.length) {
            return mDefaultMenuTitle[column];
        }
        if (column < mMenuItems.size() && mMenuItems.get(column).length > 0) {
            return mMenuItems.get(column)[0];
        }
        return "";
    }

    /**
     * 在标题栏下方弹出第 column 列的列表
     */
    private void showList(final int column) {
        // Columns beyond the data, or with a null array, do nothing when tapped.
        if (column >= mMenuItems.size() || mMenuItems.get(column) == null) {
            return;
        }
        // Dismissing fires the old popup's dismiss listener, which restores the old column's title
        // first.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final String[] items = mMenuItems.get(column);
        float density = getResources().getDisplayMetrics().density;
        // The same 44dp row height sizes the row views and the popup, so the popup fits whole
        // rows, for example 88px at density 2.
        final int rowHeight = (int) (44 * density);

        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(mMenuListBackColor);
        listView.setCacheColorHint(Color.TRANSPARENT);
        if (!mShowDivider) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Styling is applied only when a row is first created; text and the check icon are
                // set on every call, because a reused row may still carry another position's
                // values.
                TextView row = (TextView) convertView;
                if (row == null) {
                    row = new TextView(getContext());
                    row.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int padding = (int) (16 * getResources().getDisplayMetrics().density);
                    row.setPadding(padding, 0, padding, 0);
                    row.setTextSize(mMenuListTextSize);
                    row.setTextColor(mMenuListTextColor);
                    if (mMenuListSelectorRes != 0) {
                        row.setBackgroundResource(mMenuListSelectorRes);
                    }
                }
                row.setText(items[position]);
                // 选中项右侧显示对号
                boolean checked = mShowCheck && mSelected[column] == position;
                row.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? mCheckIcon : 0, 0);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is updated before dismiss; the dismiss listener then restores the
                // normal color and down arrow but keeps the new text, and the callback runs last,
                // with the popup already closed.
                mSelected[column] = position;
                mTitleViews.get(column).setText(items[position]);
                mPopupWindow.dismiss();
                if (mIsDebug) {
                    Log.d(TAG, "column " + column + " row " + position + " " + items[position]);
                }
                if (mOnScreenGoods != null) {
                    // Arguments are row first, then column: picking the third option of column 1
                    // sends (2, 1).
                    mOnScreenGoods.postScreenData(position, column);
                }
            }
        });

        // 高度最多显示 mShowCount 条
        int rows = Math.min(items.length, mShowCount > 0 ? mShowCount : items.length);
        int height = rows * rowHeight + Math.max(rows - 1, 0) * listView.getDividerHeight();

        // The popup is as wide as the whole menu, not the tapped cell; focusable so it takes touch
        // and the back key.
        mPopupWindow = new PopupWindow(listView, getWidth(), height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mMenuListBackColor));
        // Outside touches close the popup; the background drawable set above is needed for that on
        // older platforms.
        mPopupWindow.setOutsideTouchable(true);
        // However the popup closes, the column's title returns to its normal style.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTitlePressed(column, false);
            }
        });
        // The pressed style is set before showing, and the dismiss listener undoes it.
        setTitlePressed(column, true);
        mPopupWindow.showAsDropDown(this);
    }

    /**
     * 展开时标题用按下的颜色和向上箭头，收起时恢复
     */
    private void setTitlePressed(int column, boolean pressed) {
        // Guards a popup from before a rebuild with fewer columns, whose dismiss listener still
        // holds an old column index.
        if (column >= mTitleViews.size()) {
            return;
        }
        TextView title = mTitleViews.get(column);
        title.setTextColor(pressed ? mMenuPressedTitleTextColor : mMenuTitleTextColor);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, pressed ? mUpArrow : mDownArrow, 0);
        mTitleCells.get(column).setBackgroundColor(pressed ? mMenuPressedBackColor : mMenuBackColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any open list when the menu leaves the window, so the popup does not stay on
        // screen without its anchor.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    public void setOnScreenGoods(onScreenGoods onScreenGoods) {
        mOnScreenGoods = onScreenGoods;
    }

    /**
     * Used only by the next setmMenuItems call.
     */
    public void setmMenuCount(int menuCount) {
        mMenuCount = menuCount;
    }

    public void setmShowCount(int showCount) {
        mShowCount = showCount;
    }

    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * In sp, because setTextSize with one argument uses sp; applies at the next rebuild.
     */
    public void setmMenuTitleTextSize(int size) {
        mMenuTitleTextSize = size;
    }

    public void setmMenuTitleTextColor(int color) {
        mMenuTitleTextColor = color;
    }

    /**
     * Read each time a list opens, so it affects the next list shown.
     */
    public void setmMenuListTextSize(int size) {
        mMenuListTextSize = size;
    }

    public void setmMenuListTextColor(int color) {
        mMenuListTextColor = color;
    }

    public void setmMenuBackColor(int color) {
        mMenuBackColor = color;
    }

    public void setmMenuPressedBackColor(int color) {
        mMenuPressedBackColor = color;
    }

    public void setmMenuPressedTitleTextColor(int color) {
        mMenuPressedTitleTextColor = color;
    }

    public void setmMenuListBackColor(int color) {
        mMenuListBackColor = color;
    }

    /**
     * A resource of 0 leaves rows with no background selector.
     */
    public void setmMenuListSelectorRes(int resId) {
        mMenuListSelectorRes = resId;
    }

    public void setmCheckIcon(int resId) {
        mCheckIcon = resId;
    }

    public void setmUpArrow(int resId) {
        mUpArrow = resId;
    }

    public void setmDownArrow(int resId) {
        mDownArrow = resId;
    }

    public void setmArrowMarginTitle(int margin) {
        mArrowMarginTitle = margin;
    }

    /**
     * Read by the next rebuild and by setSelectDownText; a shorter array falls back to the first
     * option for the missing columns.
     */
    public void setDefaultMenuTitle(String[] titles) {
        mDefaultMenuTitle = titles;
    }

    /**
     * 选中某一项后的回调。index 为所选行，counlist 为菜单列
     */
    public interface onScreenGoods {
        void postScreenData(int index, int counlist);
    }
}
