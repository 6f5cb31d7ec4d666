// Stand-in for the maker's commons library: the platform's clock.
package com.epages.commons.time;

import java.time.LocalDateTime;

public final class SystemTime {

    private SystemTime() {
    }

    public static LocalDateTime asLocalDateTimeJava8() {
        return LocalDateTime.now();
    }
}
