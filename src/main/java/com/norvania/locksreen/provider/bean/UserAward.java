/*
 * Groups an AwardInfo block under the info key with the Award entries under the list key.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.util.List;

public class UserAward extends BaseBean{
    @JsonField(name = "info")
    public AwardInfo awardInfo;

    @JsonField(name = "list")
    public List<Award> awards;


}
