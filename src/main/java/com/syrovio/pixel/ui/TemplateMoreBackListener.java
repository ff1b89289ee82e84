package com.syrovio.pixel.ui;

/**
 * The more-templates screen's back button, finishing TemplateMoreActivity through
 * BackClickListener.
 */
final class TemplateMoreBackListener extends BackClickListener {
    TemplateMoreBackListener(TemplateMoreActivity activity) {
        super(activity);
    }
}
