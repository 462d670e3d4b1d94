// Stands in for the Kingdee Cosmic platform.
package kd.bos.form.control;

import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ItemClickListener;

public class Toolbar extends Control {

    public Toolbar(String key) {
        super(key);
    }

    public void addItemClickListener(ItemClickListener listener) {
        listeners.add(listener);
    }

    /**
     * 点击工具栏按钮，返回false表示被取消。
     */
    public boolean itemClick(String itemKey) {
        BeforeItemClickEvent beforeEvent = new BeforeItemClickEvent(this, itemKey);
        for (Object listener : listeners) {
            ((ItemClickListener) listener).beforeItemClick(beforeEvent);
        }
        if (beforeEvent.isCancel()) {
            return false;
        }
        for (Object listener : listeners) {
            ((ItemClickListener) listener).itemClick(new ItemClickEvent(this, itemKey));
        }
        return true;
    }
}
