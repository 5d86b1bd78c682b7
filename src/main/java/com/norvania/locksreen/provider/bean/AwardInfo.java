/*
 * Holds the description and the award, finished and unfinished icon URLs of a user award block.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class AwardInfo extends BaseBean {
	public int mId = 1;
	{
		// Field initializers and this block run in textual order, so mId goes from 1 to 2 for
		// every new instance, and TAG keeps the value set here because its own declaration has no
		// initializer.
		mId = mId+1;
		TAG = "NEW INSTANCE";
	}
	
	@JsonField(name = "desc")
	public String name;

	@JsonField(name = "award_icon")
	public String awardIcon;
	@JsonField(name = "finish_icon")
	public String finishIcon;
	@JsonField(name = "unfinished_icon")
	public String unF;

	private String TAG;
}
