// Stand-in for com.hyphenate.easeui.widget.EaseChatMessageList (EaseUI kit, not served): a list of one
// conversation's messages, each row its time and digest.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each row here is plain text, a time stamp over the message digest, without the bubbles, avatars
 * and per-type message layouts the EaseUI message list draws.
 */
public class EaseChatMessageList extends ListView {
    private String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    public EaseChatMessageList(Context context) {
        super(context);
    }

    public void init(String conversationId) {
        this.conversationId = conversationId;
        refresh();
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    /** Reloads the rows from the conversation and scrolls to the newest. */
    public void refresh() {
        messages.clear();
        EMConversation conversation = conversationId == null ? null
                : EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) messages.addAll(conversation.getAllMessages());
        List<String> rows = new ArrayList<>();
        for (EMMessage m : messages) {
            rows.add(DateUtils.getTimestampString(new Date(m.getMsgTime())) + "\n" + EaseCommonUtils.getMessageDigest(m, getContext()));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        setSelection(rows.size() - 1);
    }
}
