// Stand-in for com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider (EaseUI kit, not served):
// custom message rows; the app supplies none.
package com.hyphenate.easeui.widget.chatrow;

/**
 * Declares nothing here, unlike EaseUI's interface, which declares the custom row type count, row
 * type and row view methods.
 */
public interface EaseCustomChatRowProvider {
}
