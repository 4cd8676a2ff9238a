package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config settings: the minimum fetch interval. */
public class g {
    final long minimumFetchIntervalSeconds;

    private g(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        private long seconds = 12 * 60 * 60;

        public b_2 a(long seconds) {
            this.seconds = seconds;
            return this;
        }

        public g a() {
            return new g(seconds);
        }
    }
}
