package vn.nordevik.ttvtranslate.models;

import vn.nordevik.ttvtranslate.models.api.BaseOPO;

/**
 * Plain status/message response (register, check_cost_story, post_story_filter).
 */
public class BaseModel extends BaseOPO {
}
