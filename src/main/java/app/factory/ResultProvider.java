/*
 * Builds a PipelineResult on demand from four stored suppliers: each get() call reads all four,
 * casts their values to two Service instances, a Settings and an Options, and passes them to the
 * constructor.
 */
package app.factory;

import provider.SourceProvider;
import service.Service;
import supply.ValueSupplier;

public final class ResultProvider implements SourceProvider<PipelineResult> {

    private final ValueSupplier primaryProvider;
    private final ValueSupplier secondaryProvider;
    private final ValueSupplier settings;
    private final ValueSupplier options;

    public ResultProvider(ValueSupplier primaryProvider, ValueSupplier secondaryProvider, ValueSupplier settings, ValueSupplier options) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.settings = settings;
        this.options = options;
    }

    public static ResultProvider create(ValueSupplier primaryProvider, ValueSupplier secondaryProvider, ValueSupplier settings, ValueSupplier options) {
        return new ResultProvider(primaryProvider, secondaryProvider, settings, options);
    }

    /**
     * Casts settings and options unchecked, so a value of any other type throws ClassCastException
     * here.
     */
    public static PipelineResult build(Service primaryService, Service secondaryService, Object settings, Object options) {
        return new PipelineResult(primaryService, secondaryService, (Settings) settings, (Options) options);
    }

    @Override
    public PipelineResult get() {
        // Each call queries all four suppliers afresh, left to right in argument order, so a new
        // result is built every time.
        return build((Service) primaryProvider.get(), (Service) secondaryProvider.get(), settings.get(), options.get());
    }
}
