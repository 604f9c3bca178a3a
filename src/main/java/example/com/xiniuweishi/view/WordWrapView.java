/*
 * Lays out child views left to right in rows, wrapping to a new row when the running width would
 * pass the container width minus one margin. onMeasure pads each child, measures it unconstrained
 * and turns the row count into the height. onLayout repeats the same running-width walk over those
 * measured sizes to place each child. A child wider than a whole row is clamped, and its TextView
 * text is cut short with an ellipsis.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WordWrapView  extends  ViewGroup{

 private static final int TEXT_MARGIN_HOR = 10; //水平间隔
 private static final int TEXT_MARGIN_VERTICAL = 10;//垂直间隔

 public WordWrapView(Context context) {
  super(context);
 }

 public WordWrapView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }
 /**
  * Padding given to every child in onMeasure; it is overwritten with 12 and 2 once HuanHang is
  * false.
  */
 public int PADDING_HOR =5;
 public int PADDING_VERTICAL = 5;


@Override
 protected void onLayout(boolean changed, int l, int t, int r, int b) {
  int childCount = this.getChildCount();
  int tempTextViewWidth =0;
  int width = r-l;
  int heightNum = 1;

  for(int i=0;i<childCount;i++){
   View view = this.getChildAt(i);
   int w=view.getMeasuredWidth();
   int h=view.getMeasuredHeight();
   tempTextViewWidth+=w+TEXT_MARGIN_HOR;
   // The running width adds a trailing margin per view: with width 300 and views of 100 it goes
   // 110, 220, 330, and 330 > 290 starts a second row at 110.
   if(tempTextViewWidth>(width-TEXT_MARGIN_HOR)){
    // a view that does not fit starts a new row, unless it is the first one
    tempTextViewWidth=(i==0?tempTextViewWidth:w+TEXT_MARGIN_HOR);
    if(tempTextViewWidth>(width-TEXT_MARGIN_HOR) ){
     // the view is wider than the whole row: clamp it and shorten its text
     tempTextViewWidth  =  (width-TEXT_MARGIN_HOR);
     if (view instanceof TextView){
      TextView tv = (TextView)view;

      if (num==0){//防止多次改变!!!
       // Scales the text length to the room left: 20 characters at w 400 in width 300 give
       // 20*280/400-1 = 13 characters before the ellipsis.
       num =((tv.getText().toString().length() * (width-TEXT_MARGIN_HOR*2))/w )-1;
      }

      tv.setText(tv.getText().toString().substring(0,Math.min(num,tv.getText().length()))+"...");
     }
     w =   (width-TEXT_MARGIN_HOR*2);
    }
    if (i!=0){
     heightNum++;
    }
   }

   // The right edge is the running width, so each view sits after its leading margin; with h 40,
   // row 1 spans 10 to 50 and row 2 spans 60 to 100.
   view.layout(tempTextViewWidth-w, heightNum*(h+TEXT_MARGIN_VERTICAL)-(h), tempTextViewWidth,heightNum*(h+TEXT_MARGIN_VERTICAL));


  }
 }



 private int num=0;

 public float  getCharacterWidth(String text,float size) {
  // Average width of one character at the given text size; null or empty text gives 0.
  if (null == text || "".equals(text)) return 0;
  else{
   Paint paint = new Paint();
   paint.setTextSize(size);
   float w = paint.measureText(text);
   float avg = w/text.length();
  return avg;
  }
 }

 /**
  * When false, onMeasure never wraps, so every child counts as one row and gets the wider padding.
  */
 public boolean HuanHang = true;


@Override
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  int width = MeasureSpec.getSize(widthMeasureSpec);
  int childCount = this.getChildCount();
  int tempTextViewWidth =0;
  int temptTextViewHeight=0;
  int heightNum = 1;
  for(int i=0;i<childCount;i++) {
   View view = this.getChildAt(i);

   if (HuanHang==false){
    PADDING_HOR =12;
    PADDING_VERTICAL = 2;
   }

   view.setPadding(PADDING_HOR,PADDING_VERTICAL, PADDING_HOR,PADDING_VERTICAL);

   // Zero specs are UNSPECIFIED in both directions, so each child reports its natural size
   // whatever the container width.
   view.measure(0,0);
   int w=view.getMeasuredWidth();
   int h=view.getMeasuredHeight();
   tempTextViewWidth+=w+TEXT_MARGIN_HOR;
   if (HuanHang){
    if(tempTextViewWidth>(width-TEXT_MARGIN_HOR)){
     tempTextViewWidth=(i==0?tempTextViewWidth:w+TEXT_MARGIN_HOR);
     if (i!=0){
      heightNum++;
     }
    }
   }
   temptTextViewHeight=(h+TEXT_MARGIN_VERTICAL)*(heightNum);
  }
  // Height is rows times the last child's height plus margin, plus one more margin; with no
  // children it is only that margin.
  setMeasuredDimension(width, temptTextViewHeight+TEXT_MARGIN_VERTICAL);
 }

}
