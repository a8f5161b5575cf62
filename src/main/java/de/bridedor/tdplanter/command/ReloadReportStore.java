/*
 * Keeps one process-wide reload report that callers replace whole and read without locking; before
 * any update, readers get a revision-0 report at the epoch with zero counts and no warnings.
 */
package de.bridedor.tdplanter.command;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Holds the most recent reload report. */
public final class ReloadReportStore {
    private static final AtomicReference<Report> LATEST = new AtomicReference<>(new Report(
            0, Instant.EPOCH, 0, 0, 0, 0, List.of()
    ));

    private ReloadReportStore() {}

    public static Report latest() {
        return LATEST.get();
    }

    public static void update(Report report) {
        LATEST.set(report);
    }

    public record Report(
            long revision,
            Instant timestamp,
            int growth,
            int soils,
            int fertilizers,
            int interactions,
            List<String> warnings
    ) {
        public Report {
            // List.copyOf gives an unmodifiable copy and throws on a null list or a null warning.
            warnings = List.copyOf(warnings);
        }
    }
}
