// Stands in for the Kingdee Cosmic platform.
package kd.bos.form;

public enum ShowType {
    MainNewTabPage, Modal
}
