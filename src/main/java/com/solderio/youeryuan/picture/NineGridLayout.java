/*
 * Lays out image thumbnails in a grid of square cells, three per row at most, and leaves image
 * loading, single-image sizing and clicks to abstract hooks in subclasses. setUrlList supplies the
 * images to show, and setUrlDa supplies the list that clicks pass on. onLayout derives the cell
 * size from the view's own width and runs the first refresh, which is posted so it runs after the
 * current layout pass. refresh removes all children, chooses rows and columns, sets the container
 * height and places each child directly with layout(), since children are never measured. Unless
 * show-all is set, the ninth cell of a longer list carries a "+N" overlay.
 */
package com.solderio.youeryuan.picture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.youeryuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class NineGridLayout extends ViewGroup {
    /**
     * Side length in pixels of one square cell, recomputed on every onLayout.
     */
    private int mSingleWidth; // 单张图的宽高
    private int mRows;// 行数
    private int mColumns;// 列数
    private int mTotalWidth; //总长和宽
    protected Context mContext;
    private float mSpacing = DEFUALT_SPACING;// 图片间的间隔距离
    private static final float DEFUALT_SPACING = 3.0f;// 默认的间隔距离
    private static final int MAX_COUNT = 9;// 图片的最大数量
    /**
     * When false, at most nine cells are drawn, and the ninth shows how many images are left out.
     */
    private boolean mIsShowAll = false;// 是否显示全部图片
    /**
     * Stays true until the first onLayout; before that the width is unknown, so setUrlList does
     * not refresh.
     */
    private boolean mIsFirst=true;// 是否首次布局
    private List<String> mUrlList = new ArrayList<>();// 图片url的集合
    /**
     * Handed to onClickImage on every click; it is kept separately from the displayed mUrlList.
     */
    private List<String > urlda=new ArrayList<>();
    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Spacing comes from styleable index 0 as a pixel dimension; the default of 3 applies when
        // the attribute is absent.
        mSpacing = array.getDimension(0, DEFUALT_SPACING);
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // mUrlList is still empty at this point, so the view starts GONE until setUrlList supplies
        // images.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the container measures itself; children get their bounds from layout() calls in
        // refresh.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mTotalWidth = r - l;
        // Two gaps sit between three cells, so a 300px width with spacing 3 gives (300 - 6) / 3 =
        // 98px cells.
        mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
        if (mIsFirst) {
            // The first pass triggers the deferred refresh now that mTotalWidth is known; later
            // passes only update the sizes.
            notifyDataSetChanged();
            mIsFirst=false;
        }
    }

    /**
     * 设置图片之间的间隔大小
     * @param spacing 间隔
     */
    public void setSpacing(float spacing) {
        // Nothing is redrawn here; the new spacing takes effect at the next onLayout or refresh.
        this.mSpacing=spacing;
    }

    /**
     * 是否显示全部（多于9张图也可以全部显示）
     * @param isShowAll
     */
    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }

    /**
     * 设置点击图片时传递的url集合urlda
     * @param urlList
     */
    public void setUrlDa(List<String> urlList) {
        // A null or empty list hides the view and leaves the previous urlda untouched.
        if (getListSize(urlList)==0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        urlda.clear();
        this.urlda.addAll(urlList);
    }

    /**
     * 设置显示的图片mUrlList
     * @param urlList
     */
    public void setUrlList(List<String> urlList) {
        // A null or empty list hides the view and keeps the previous images.
        if (getListSize(urlList)==0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mUrlList.clear();
        this.mUrlList.addAll(urlList);
        // Before the first layout the cell width is still unknown, so onLayout performs the
        // refresh instead.
        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        // TimerTask serves here only as a Runnable; post queues it on the view's message queue, so
        // refresh runs after the current layout pass.
        post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * 主要方法，用来计算图片的位置、大小等
     */
    private void refresh() {
        // Children are rebuilt from scratch on every refresh, so old cells and overlays never
        // accumulate.
        removeAllViews();
        int lenght = getListSize(mUrlList);
        if (lenght > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (lenght == 1) {
            //单张图
            final String url = mUrlList.get(0);
            RatioImageView imageView = createImageView(0, url);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The container first takes the height of one cell; displayOneImage may resize it
            // later.
            layoutParams.height = mSingleWidth;
            setLayoutParams(layoutParams);
            int singleWidth = mSingleWidth;
            imageView.layout(0, 0, singleWidth, singleWidth);
            // A true result places the image as grid cell 0. On false it is added with the
            // single-cell bounds set above, and the subclass may resize it afterwards.
            if (displayOneImage(imageView, url, mTotalWidth)) {
                layoutImageView(imageView, 0, url,false);
            } else {
                addView(imageView);
            }
        } else {
            //超过一张图
            generateChildrenLayout(lenght);
            layoutParams();
            for (int i = 0; i < lenght; i++) {
                String url = mUrlList.get(i);
                if (!mIsShowAll) {
                    // With 12 images and show-all off, indices 0 to 7 are plain, index 8 gets a
                    // "+3" overlay, and the break skips 9 to 11. With exactly nine images, index 8
                    // is plain.
                    if (i < MAX_COUNT - 1) {
                        layoutImageView(createImageView(i, url), i, url,false);
                    } else {
                        if (lenght > MAX_COUNT) {
                            // 数量大于9
                            layoutImageView(createImageView(i, url), i, url,true);
                        } else {
                            layoutImageView(createImageView(i, url), i, url,false);
                        }
                        break;
                    }
                } else {
                    layoutImageView(createImageView(i, url), i, url,false);
                }
            }
        }
    }

    /**
     * 摆放容器的位置，大小。
     */
    private void layoutParams() {
        int singleWidth = mSingleWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        // For two rows of 98px cells with spacing 3: 98 * 2 + 3 * 1 = 199px.
        params.height = (int) (singleWidth * mRows + mSpacing * (mRows - 1));
        setLayoutParams(params);
    }

    /**
     * 创建各个图片的view
     * @param i 当前的view下标，从0开始
     * @param url  图片url
     * @return
     */
    private RatioImageView createImageView(final int i, final String url) {
        final RatioImageView imageView = new RatioImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes urlda, not mUrlList, so the click target can receive a different list
                // from the one displayed.
                onClickImage(i, url, urlda);
            }
        });
        return imageView;
    }


    /**
     * 图片摆放的算法
     * @param imageView 各个图片显示的view
     * @param i 当前的view 下标，从0开始
     * @param url 图片的url
     * @param isShowNum 是否显示超过9张图片时，后面的数字
     */
    private void layoutImageView(RatioImageView imageView, int i, final String url, boolean isShowNum) {
        // Same formula as onLayout, applied to the current mTotalWidth and mSpacing.
        int singleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
        int[] position = findPosition(i);
        // Index 4 in a 2x3 grid lands at row 1, column 1, so with 98px cells and spacing 3 both
        // left and top are 101.
        int left = (int) ((singleWidth + mSpacing) * (position[1]));
        int top = (int) ((singleWidth + mSpacing) * (position[0]));
        int right = left + singleWidth;
        int bottom = top + singleWidth;
        imageView.layout(left, top, right, bottom);//摆放图片的位置
        addView(imageView);//添加到容器中
        //显示数字+xxx
        if (isShowNum) {
            // For 12 images the overlay reads "+3".
            int leftNum = getListSize(mUrlList) - MAX_COUNT;
            if (leftNum > 0) {
                TextView tv = new TextView(mContext);
                tv.setText("+" + String.valueOf(leftNum));
                tv.setTextColor(Color.WHITE);
                // The top padding pushes the text down to about half a cell less one line of text.
                tv.setPadding(0, singleWidth / 2 - getFontHeight(30), 0, 0);
                tv.setTextSize(30);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.BLACK);
                // Alpha 120 out of 255 keeps the black backing semi-transparent, so the image
                // stays visible underneath.
                tv.getBackground().setAlpha(120);
                tv.layout(left, top, right, bottom);
                addView(tv);
            }
        }

        displayImage(imageView, url);//显示图片
    }


    /**
     * Loads currentUrl into a grid cell; it is called after the view has been added and
     * positioned.
     */
    protected abstract void displayImage(RatioImageView imageView, String currentUrl);
    protected abstract void onClickImage(int i, String currentUrl, List<String> urlList);
    /**
     * Returns whether the single image should be placed as a regular grid cell; parentWidth is the
     * container width.
     */
    protected abstract boolean displayOneImage(RatioImageView imageView, String currentUrl, final int parentWidth);
    /**
     * 通过图片下标，算出图片在容器中的位置。
     * @param i 图片下标 从零开始
     * @return 图片的行、列位置
     */
    private int[] findPosition(int i) {
        // Equivalent to row = i / mColumns and column = i % mColumns; for example, i = 5 with
        // three columns gives {1, 2}. An index beyond mRows * mColumns leaves {0, 0}.
        int[] position = new int[2];
        for (int row = 0; row < mRows; row++) {
            for (int column = 0; column < mColumns; column++) {
                if ((row * mColumns + column) == i) {
                    position[0] = row;
                    position[1] = column;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 计算 行，列
     * @param length 图片长度数量
     */
    private void generateChildrenLayout(int length) {
        // 2 images give 1x2 and 4 give 2x2, while 5 or 6 give 2x3. Eight with show-all off give
        // 3x3, and ten with show-all on give 4x3.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = length / 3;
                if (length % 3 > 0) {
                    mRows++;
                }
            } else {
                mRows = 3;
            }
        }
    }

    /**
     * 设置单张显示图片的宽高
     * @param imageView 图片view
     * @param layoutWidth 预设的宽
     * @param layoutHeight 预设的高
     */
    protected void setOneImageLayoutParams(RatioImageView imageView, int layoutWidth, int layoutHeight) {
        // Sizes the child and sets the container height to match; subclasses call this once a
        // loaded image's shape is known.
        imageView.setLayoutParams(new LayoutParams(layoutWidth, layoutHeight));
        imageView.layout(0, 0, layoutWidth, layoutHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = layoutHeight;
        setLayoutParams(params);
    }
    /**
     * 获取list的长度，list为null时返回0
     * @param imageList list
     * @return 长度
     */
    private int getListSize(List<String> imageList) {
        // Null and empty lists both count as 0, so callers need no separate null check.
        if (imageList == null || imageList.size() == 0) {
            return 0;
        }
        return imageList.size();
    }
    /**
     * 获取字体高度
     * @param fontSize
     * @return
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so descent minus ascent is the full line height, rounded up to
        // whole pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
