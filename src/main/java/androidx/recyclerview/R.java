package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fastScrollEnabled;

    public static int fastScrollHorizontalThumbDrawable;

    public static int fastScrollHorizontalTrackDrawable;

    public static int fastScrollVerticalThumbDrawable;

    public static int fastScrollVerticalTrackDrawable;

    public static int layoutManager;

    public static int recyclerViewStyle;

    public static int reverseLayout;

    public static int spanCount;

    public static int stackFromEnd;

    static {
      fastScrollEnabled = 2130969143;
      fastScrollHorizontalThumbDrawable = 2130969144;
      fastScrollHorizontalTrackDrawable = 2130969145;
      fastScrollVerticalThumbDrawable = 2130969146;
      fastScrollVerticalTrackDrawable = 2130969147;
      layoutManager = 2130969345;
      recyclerViewStyle = 2130969723;
      reverseLayout = 2130969735;
      spanCount = 2130969836;
      stackFromEnd = 2130969851;
    }
  }

  public static final class dimen {
    private dimen() {}

    public static int fastscroll_default_thickness;

    public static int fastscroll_margin;

    public static int fastscroll_minimum_range;

    public static int item_touch_helper_max_drag_scroll_per_frame;

    public static int item_touch_helper_swipe_escape_max_velocity;

    public static int item_touch_helper_swipe_escape_velocity;

    static {
      fastscroll_default_thickness = 2131165372;
      fastscroll_margin = 2131165373;
      fastscroll_minimum_range = 2131165374;
      item_touch_helper_max_drag_scroll_per_frame = 2131165382;
      item_touch_helper_swipe_escape_max_velocity = 2131165383;
      item_touch_helper_swipe_escape_velocity = 2131165384;
    }
  }

  public static final class id {
    private id() {}

    public static int item_touch_helper_previous_elevation;

    static {
      item_touch_helper_previous_elevation = 2131362443;
    }
  }

  public static final class styleable {
    private styleable() {}

    public static int[] RecyclerView;

    public static int RecyclerView_android_clipToPadding;

    public static int RecyclerView_android_descendantFocusability;

    public static int RecyclerView_android_orientation;

    public static int RecyclerView_fastScrollEnabled;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable;

    public static int RecyclerView_fastScrollVerticalThumbDrawable;

    public static int RecyclerView_fastScrollVerticalTrackDrawable;

    public static int RecyclerView_layoutManager;

    public static int RecyclerView_reverseLayout;

    public static int RecyclerView_spanCount;

    public static int RecyclerView_stackFromEnd;

    static {
      RecyclerView_android_clipToPadding = 1;
      RecyclerView_android_descendantFocusability = 2;
      RecyclerView_fastScrollEnabled = 3;
      RecyclerView_fastScrollHorizontalThumbDrawable = 4;
      RecyclerView_fastScrollHorizontalTrackDrawable = 5;
      RecyclerView_fastScrollVerticalThumbDrawable = 6;
      RecyclerView_fastScrollVerticalTrackDrawable = 7;
      RecyclerView_layoutManager = 8;
      RecyclerView_reverseLayout = 9;
      RecyclerView_spanCount = 10;
      RecyclerView_stackFromEnd = 11;
      int[] recyclerViewAttrs = new int[12];
      recyclerViewAttrs[0] = 16842948;
      recyclerViewAttrs[1] = 16842987;
      recyclerViewAttrs[2] = 16842993;
      recyclerViewAttrs[3] = 2130969143;
      recyclerViewAttrs[4] = 2130969144;
      recyclerViewAttrs[5] = 2130969145;
      recyclerViewAttrs[6] = 2130969146;
      recyclerViewAttrs[7] = 2130969147;
      recyclerViewAttrs[8] = 2130969345;
      recyclerViewAttrs[9] = 2130969735;
      recyclerViewAttrs[10] = 2130969836;
      recyclerViewAttrs[11] = 2130969851;
      RecyclerView = recyclerViewAttrs;
    }
  }
}
