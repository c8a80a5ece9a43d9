/*
 * Provides a float property adjuster that starts at once: the constructor reads the Float property
 * from calling, then opens the PressPanel with this object. alterValue steps the value by tenths,
 * and setValue writes it back to the same Settable.
 */
package com.zenrovik.jicasso;

class FloatChange implements Adjuster
{
    String
        txt;
    StringBuffer
        sb;
    float
        current;
    int
        prop;
    Settable
        calling;

    FloatChange(int prop, Settable calling, String title)
    {
        this.prop = prop;
        txt = title;
        this.calling = calling;
        current = ((Float)calling.getProp(prop)).floatValue();

        sb = new StringBuffer(30);
        PressPanel.panelOn(this);
        PressPanel.setText(getLine());
    }

    // steps the value by 0.1, never below 0
    public String alterValue(int direction)
    {
        // Example: at 0.0, a step down gives -1, which is rejected, so the value stays 0.0; at
        // 0.3, a step up gives 4, so the value becomes 0.4.
        int currt = Math.round(current*10);
        //
        if (direction < 0) currt--;
        else               currt++;
        //
        if (currt >= 0)
        {
            current = currt;
            current /= 10;
        }
        return(getLine());
    }

    public void setValue()
    {
        calling.setProp(prop, new Float(current));
    }

    String getLine()
    {
        sb.setLength(0);
        sb.append(' ').append(txt).append("  ").append(current);
        return sb.toString();
    }
}
