package com.MitaZa.Common.Screen;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows "[img src=name/]" tags in its text as drawable images.
 */
public class TextViewWithImages
  extends TextView
{
  /**
   * One shared factory, so every call builds its Spannable the same way.
   */
  public static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
  
  public TextViewWithImages(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public TextViewWithImages(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public TextViewWithImages(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Copies the text into a new Spannable and turns its image tags into ImageSpans.
   */
  public static Spannable buildImageText(Context paramContext, CharSequence paramCharSequence)
  {
    Spannable spannable = spannableFactory.newSpannable(paramCharSequence);
    insertImageSpans(paramContext, spannable);
    return spannable;
  }
  
  // Replaces every "[img src=name/]" tag with an ImageSpan of the drawable of that name,
  // unless no drawable has that name or an existing ImageSpan reaches outside the tag.
  public static boolean insertImageSpans(Context paramContext, Spannable paramSpannable)
  {
    // \Q...\E makes the brackets, "=" and "/" literal, so only the name between them is captured.
    Matcher matcher = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(paramSpannable);
    boolean hasChanges = false;
    while (matcher.find())
    {
      // This returns every ImageSpan that touches the tag's range, not only those inside it.
      ImageSpan[] spans = paramSpannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
      int j = spans.length;
      int i = 0;
      boolean spansInside = true;
      for (;;)
      {
        if (i >= j) {
          break;
        }
        ImageSpan span = spans[i];
        // A span that starts before or ends after the tag is left in place, and no new span is
        // added for this tag.
        if ((paramSpannable.getSpanStart(span) < matcher.start()) || (paramSpannable.getSpanEnd(span) > matcher.end()))
        {
          spansInside = false;
          break;
        }
        paramSpannable.removeSpan(span);
        i += 1;
      }
      // Group 1 is the bare name, for example "star" from "[img src=star/]".
      String name = paramSpannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
      // The name is looked up as a drawable of this app's package. Resources.getIdentifier returns
      // 0 when no drawable has that name, and the tag then stays as text.
      int drawableId = paramContext.getResources().getIdentifier(name, "drawable", paramContext.getPackageName());
      if (spansInside && drawableId != 0)
      {
        // Exclusive at both ends, so text typed at either edge of the tag stays outside
        // the image.
        paramSpannable.setSpan(new ImageSpan(paramContext, drawableId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasChanges = true;
      }
    }
    return hasChanges;
  }
  
  @Override
  public void setText(CharSequence paramCharSequence, TextView.BufferType paramBufferType)
  {
    // Every text set on this view goes through the tag scan and is stored as SPANNABLE, whatever
    // buffer type the caller asked for.
    super.setText(buildImageText(getContext(), paramCharSequence), TextView.BufferType.SPANNABLE);
  }
}
