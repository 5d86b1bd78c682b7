/*
 * Draws a centered row of page dots with one marked as selected. Depending on the point_style
 * attribute, the dots are drawn as two bitmaps or as filled circles in two colors. Attributes read
 * in the constructor fix the style, radius, spacing and starting count. setCount and setSeletion
 * change the count or selection and trigger a redraw. onMeasure sizes the view to fit the row when
 * its width or height is not exact.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.Styleables;

/**
 * banner 小圆点组件，可以使用图片或者画圆点
 */
public class GalleryIndicator extends View {

  /**
   * 0 表示图片，其他表示圆形
   */

  private int pointStyle = 0;
  /**
   * 选择的位置
   */
  private int selectedIndex = 0;
  /**
   * 圆点数量
   */
  private int count;
  /**
   * 正常显示图片 id
   */
  private int normalResId = R.drawable.dot_normal;
  /**
   * 间隔
   */
  private float spacing;
  private Paint paint = new Paint();
  /**
   * 默认点
   */
  private Bitmap normalBitmap;
  /**
   * 选中的点
   */
  private Bitmap pressedBitmap;
  /**
   * <p>
   * 半径
   */
  private float dotRadius;
  /**
   * 选中的颜色
   */
  private int selectedColor;
  /**
   * 普通的颜色
   */
  private int normalColor;

  public GalleryIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Styleable.GalleryIndicator);

    // 0 使用图片，其他画圆点
    pointStyle = a.getInt(Styleables.Styleable.GalleryIndicator_point_style, 0);
    // In bitmap mode the radius is half the normal bitmap's height, so measuring and spacing
    // follow the image size; the color fields stay unset in this mode.
    if (pointStyle == 0) {
      normalBitmap = BitmapFactory.decodeResource(context.getResources(), normalResId);
      pressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_press);
      dotRadius = normalBitmap.getHeight() / 2;
    } else {
      dotRadius = a.getDimension(Styleables.Styleable.GalleryIndicator_point_radius, 3);
      selectedColor = a.getColor(Styleables.Styleable.GalleryIndicator_point_seleted_color, Color.BLACK);
      normalColor = a.getColor(Styleables.Styleable.GalleryIndicator_point_normal_color, Color.WHITE);
    }
    count = a.getInteger(Styleables.Styleable.GalleryIndicator_count, 1);
    spacing = a.getDimension(Styleables.Styleable.GalleryIndicator_space, 200);
    a.recycle();
  }

  public void setCount(int count) {
    this.count = count;
    // Selection returns to the first dot whenever the count changes.
    this.selectedIndex = 0;
    this.invalidate();
  }

  public void setSeletion(int index) {
    // Clamped to the range 0 to count-1: with 3 dots, index 5 selects dot 2; with no dots the
    // result is 0.
    this.selectedIndex = Math.max(Math.min(index, this.count - 1), 0);
    this.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    paint.setAntiAlias(true);

    // With 3 dots of radius 3 and spacing 200, the row is 18 + 400 = 418 px wide, and startX
    // centers that row within the view width.
    float totleWidth = count * 2 * dotRadius + spacing * (count - 1);

    float startX = (this.getWidth() - totleWidth) / 2;

    paint.setColor(normalColor);

    paint.setStyle(Paint.Style.FILL);
    //需要画圆点的数量
    for (int i = 0; i < count; i++) {
      //依次去出第N个点的起始
      float cx = this.getPaddingLeft() + startX + i * (spacing + 2 * dotRadius);
      // Bitmaps are drawn with cx as their left edge and the top padding as their top. Circles
      // below use the same slot but are centered at cx + radius and at half the view height.
      float cy = this.getPaddingTop();
      if (pointStyle == 0) {
        if (i == selectedIndex) {
          canvas.drawBitmap(pressedBitmap, cx, cy, paint);
        } else {
          canvas.drawBitmap(normalBitmap, cx, cy, paint);
        }
      } else {
        //画圆点
        paint.setStyle(Paint.Style.FILL);
        if (i == selectedIndex) {
          paint.setColor(selectedColor);
        } else {
          paint.setColor(normalColor);
        }
        canvas.drawCircle(this.getPaddingLeft() + (startX + dotRadius) + i * (spacing + 2 * dotRadius), this.getHeight() / 2, dotRadius, paint);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    /*
     * 非EXACTLY模式下根据小圆点计算需要的尺寸
     */
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int desiredWidth = 0;
    if (widthMode != MeasureSpec.EXACTLY) {
      // The non-exact width holds the dots and the spacing between them, as onDraw lays them out.
      // With 3 dots, radius 3, spacing 200 and no padding: 18 + 400 + 1 = 419 px.
      desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * dotRadius + (count - 1) * spacing + 1);

      if (widthMode == MeasureSpec.AT_MOST) {
        widthSize = Math.min(desiredWidth, widthSize);
      } else {
        widthSize = desiredWidth;
      }
    }

    int heigthMode = View.MeasureSpec.getMode(heightMeasureSpec);

    int heigthSize = MeasureSpec.getSize(heightMeasureSpec);

    int desiredHeigth = 0;
    if (heigthMode != MeasureSpec.EXACTLY) {
      // The height holds one dot's diameter plus vertical padding and 1 px. As with the width,
      // AT_MOST takes the smaller of this and the limit, and UNSPECIFIED takes this value as is.
      desiredHeigth = (int) (getPaddingTop() + getPaddingBottom() + 2 * dotRadius + 1);

      if (heigthMode == MeasureSpec.AT_MOST) {
        heigthSize = Math.min(desiredHeigth, heigthSize);
      } else {
        heigthSize = desiredHeigth;
      }
    }

    setMeasuredDimension(widthSize, heigthSize);
  }
}
