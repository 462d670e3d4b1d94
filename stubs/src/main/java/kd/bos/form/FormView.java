// Stands in for the Kingdee Cosmic platform.
package kd.bos.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.FormModel;
import kd.bos.form.control.Control;

public class FormView {

    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final FormModel model = new FormModel();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> notifications = new ArrayList<>();

    public <T extends Control> T addControl(T control) {
        control.setView(this);
        controls.put(control.getKey(), control);
        return control;
    }

    public Control getControl(String key) {
        return controls.get(key);
    }

    public FormModel getModel() {
        return model;
    }

    /**
     * This only records the parameter, whereas the platform opens the form.
     */
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    /**
     * The message is stored, not shown.
     */
    public void showErrorNotification(String message) {
        notifications.add("error: " + message);
    }

    public List<String> getNotifications() {
        return notifications;
    }
}
