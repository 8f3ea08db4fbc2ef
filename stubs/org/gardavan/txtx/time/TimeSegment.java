// Stand-in for the org.gardavan.txtx library, which can't be had: only what funcx calls.
package org.gardavan.txtx.time;

import java.util.Date;

/**
 * A time found in text.
 */
public class TimeSegment {

    protected final Date time;

    public TimeSegment(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }
}
