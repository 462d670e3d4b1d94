// Stands in for the Kingdee Cosmic platform.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.FormView;
import kd.bos.form.control.events.ClickListener;

public class Control {

    protected final List<Object> listeners = new ArrayList<>();
    private final String key;
    private FormView view;

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public FormView getView() {
        return view;
    }

    public void setView(FormView view) {
        this.view = view;
    }

    public void click() {
        for (Object listener : listeners) {
            ((ClickListener) listener).click(new EventObject(this));
        }
    }
}
