/*
 * Holds fixed tables of int constants and no logic: each public int[] is a sequence of values, and
 * the int constants that share the array's name plus an underscore give positions within it. A
 * caller pairs an array with its own constants, so View_alpha = 50 selects View[50]. Nothing is
 * computed at run time and no state changes after class loading. Each index has to stay below its
 * array's length and follow the array's order, so adding, removing or reordering an entry means
 * renumbering every constant after it.
 */
package com.baidu.dianjinlockscreen;

/**
 * Serves only as the outer wrapper for the nested Styleable class and declares no members of its
 * own, so code reaches every table as Styleables.Styleable.<name>.
 */
public final class Styleables {

	/**
	 * Every member here is static, so the class is used without ever being instantiated. Each
	 * array and its index constants sit next to each other, so changing one means checking the
	 * other in the same place.
	 */
	public final static class Styleable {

        /**
         * 67 entries, positions 0 through 66. The View_ constants below cover each of these
         * positions exactly once, in ascending order.
         */
        public static final int[] View = {
			2130771995, 2130771996, 2130771997, 2130771998,
			2130771999, 2130772000, 2130772001, 2130772002,
			2130772003, 2130772004, 2130772005, 2130772006,
			2130772007, 2130772008, 2130772009, 2130772010,
			2130772011, 2130772012, 2130772013, 2130772014,
			2130772015, 2130772016, 2130772017, 2130772018,
			2130772019, 2130772020, 2130772021, 2130772022,
			2130772023, 2130772024, 2130772025, 2130772026,
			2130772027, 2130772028, 2130772029, 2130772030,
			2130772031, 2130772032, 2130772033, 2130772034,
			2130772035, 2130772036, 2130772037, 2130772038,
			2130772039, 2130772040, 2130772041, 2130772042,
			2130772043, 2130772044, 2130772045, 2130772046,
			2130772047, 2130772048, 2130772049, 2130772050,
			2130772051, 2130772052, 2130772053, 2130772054,
			2130772055, 2130772056, 2130772057, 2130772058,
			2130772059, 2130772060, 2130772061
		};

        /**
         * These are static final ints with constant initializers, so they are compile-time
         * constants that javac copies into every class that reads them. After a value changes,
         * every class that uses it must be recompiled, or it keeps the old number.
         */
        public static final int View_id = 0;
        public static final int View_tag = 1;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_padding = 4;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingTop = 6;
        public static final int View_paddingRight = 7;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingStart = 9;
        public static final int View_paddingEnd = 10;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_visibility = 13;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_scrollbars = 15;
        public static final int View_scrollbarStyle = 16;
        public static final int View_isScrollContainer = 17;
        public static final int View_fadeScrollbars = 18;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_fadingEdge = 28;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        /**
         * The array above has four values per row, so index 36 is the first value of the tenth row
         * (36 / 4 = 9 full rows before it). The same division finds the value for any View_ index.
         */
        public static final int View_clickable = 36;
        public static final int View_longClickable = 37;
        public static final int View_saveEnabled = 38;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_keepScreenOn = 41;
        public static final int View_duplicateParentState = 42;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_contentDescription = 47;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_alpha = 50;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_textDirection = 63;
        public static final int View_textAlignment = 64;
        public static final int View_importantForAccessibility = 65;
        /**
         * This is the highest View_ index and equals the array length minus one. A new View_
         * constant would need a new array entry at position 67, or reading it would go past the
         * end.
         */
        public static final int View_accessibilityFocusable = 66;

		/**
		 * Two entries: title reads position 0 and content reads position 1. The same number means
		 * a different slot in each array, so a constant is only valid with the array that shares
		 * its prefix.
		 */
		public static final int[] FaqItemView = { 2130772107, 2130772108 };
		public static final int FaqItemView_title = 0;
		public static final int FaqItemView_content = 1;

		/**
		 * Seven entries, matched one to one by GalleryIndicator_ indices 0 through 6.
		 */
		public static final int[] GalleryIndicator = { 2130772109, 2130772110,
				2130772111, 2130772112, 2130772113, 2130772114, 2130772115 };
		public static final int GalleryIndicator_count = 0;
		public static final int GalleryIndicator_space = 1;
		public static final int GalleryIndicator_point_size = 2;
		public static final int GalleryIndicator_point_seleted_color = 3;
		public static final int GalleryIndicator_point_normal_color = 4;
		public static final int GalleryIndicator_point_radius = 5;
		public static final int GalleryIndicator_point_style = 6;

        /**
         * 21 entries (five rows of four plus one), positions 0 through 20, matched by the
         * PullToRefresh_ constants below.
         */
        public static final int[] PullToRefresh = {
			2130771968, 2130771969, 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974, 2130771975,
			2130771976, 2130771977, 2130771978, 2130771979,
			2130771980, 2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986, 2130771987,
			2130771988
		};

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static final int PullToRefresh_ptrHeaderBackground = 1;

        public static final int PullToRefresh_ptrHeaderTextColor = 2;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static final int PullToRefresh_ptrMode = 4;

        public static final int PullToRefresh_ptrShowIndicator = 5;

        public static final int PullToRefresh_ptrDrawable = 6;

        public static final int PullToRefresh_ptrDrawableStart = 7;

        public static final int PullToRefresh_ptrDrawableEnd = 8;

        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int PullToRefresh_ptrLoadingProgressDrawable = 19;

        /**
         * This is the highest PullToRefresh_ index, 20, which is one less than the array's 21
         * entries.
         */
        public static final int PullToRefresh_ptrIsShowsubHeaderText = 20;

        /**
         * Four entries, addressed by the PinterestLikeAdapterView_ indices 0 to 3.
         */
        public static final int[] PinterestLikeAdapterView = {
			2130771991, 2130771992, 2130771993, 2130771994
		};

		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;

        /**
         * 11 entries, positions 0 through 10, for the AbsListView_ constants below.
         */
        public static final int[] AbsListView = {
			2130772072, 2130772073, 2130772074, 2130772075,
			2130772076, 2130772077, 2130772078, 2130772079,
			2130772080, 2130772081, 2130772082
		};

        public static final int AbsListView_listSelector = 0;

        public static final int AbsListView_drawSelectorOnTop = 1;

        public static final int AbsListView_stackFromBottom = 2;

        public static final int AbsListView_scrollingCache = 3;

        public static final int AbsListView_textFilterEnabled = 4;

        public static final int AbsListView_transcriptMode = 5;

        public static final int AbsListView_cacheColorHint = 6;

        public static final int AbsListView_fastScrollEnabled = 7;

        public static final int AbsListView_smoothScrollbar = 8;

        public static final int AbsListView_choiceMode = 9;

        public static final int AbsListView_fastScrollAlwaysVisible = 10;

        /**
         * Five entries, positions 0 through 4, for the ListView_ constants below.
         */
        public static final int[] ListView = { 2130772083, 2130772084,
				2130772085, 2130772086, 2130772087 };

        public static final int ListView_dividerHeight = 0;

        public static final int ListView_headerDividersEnabled = 1;

        public static final int ListView_footerDividersEnabled = 2;

        public static final int ListView_overScrollHeader = 3;

        public static final int ListView_overScrollFooter = 4;

        /**
         * 14 entries. The SlidingMenu_ indices run from 0 through 13 with no gaps or repeats.
         */
        public static final int[] SlidingMenu = { 2130772088, 2130772089,
				2130772090, 2130772091, 2130772092, 2130772093, 2130772094,
				2130772095, 2130772096, 2130772097, 2130772098, 2130772099,
				2130772100, 2130772101 };

        public static final int SlidingMenu_mode = 0;

        public static final int SlidingMenu_viewAbove = 1;

        public static final int SlidingMenu_viewBehind = 2;

        public static final int SlidingMenu_behindOffset = 3;

        public static final int SlidingMenu_behindWidth = 4;

        public static final int SlidingMenu_behindScrollScale = 5;

        public static final int SlidingMenu_touchModeAbove = 6;

        public static final int SlidingMenu_touchModeBehind = 7;

        public static final int SlidingMenu_shadowDrawable = 8;

        public static final int SlidingMenu_shadowWidth = 9;

        public static final int SlidingMenu_fadeEnabled = 10;

        public static final int SlidingMenu_fadeDegree = 11;

        public static final int SlidingMenu_selectorEnabled = 12;

        public static final int SlidingMenu_selectorDrawable = 13;

        /**
         * Ten entries, matched by ViewGroup_ indices 0 through 9.
         */
        public static final int[] ViewGroup = { 2130772062, 2130772063,
				2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
				2130772069, 2130772070, 2130772071 };

        public static final int ViewGroup_animateLayoutChanges = 0;

        public static final int ViewGroup_clipChildren = 1;

        public static final int ViewGroup_clipToPadding = 2;

        public static final int ViewGroup_layoutAnimation = 3;

        public static final int ViewGroup_animationCache = 4;

        public static final int ViewGroup_persistentDrawingCache = 5;

        public static final int ViewGroup_alwaysDrawnWithCache = 6;

        public static final int ViewGroup_addStatesFromChildren = 7;

        public static final int ViewGroup_descendantFocusability = 8;

        public static final int ViewGroup_splitMotionEvents = 9;

        /**
         * Three entries, matched by MoreItem_ indices 0 through 2.
         */
        public static final int[] MoreItem = { 2130772102, 2130772103,
				2130772104 };
        public static final int MoreItem_icon = 0;
        public static final int MoreItem_text = 1;
        public static final int MoreItem_show_right_text = 2;

        /**
         * Two entries: roundWidth reads position 0 and roundHeight reads position 1.
         */
        public static final int[] RoundAngleImageView = { 2130772105, 2130772106 };
        public static final int RoundAngleImageView_roundWidth = 0;
        public static final int RoundAngleImageView_roundHeight = 1;
	}

}
