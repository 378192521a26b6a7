package club.dratelix.superemilymysterious;

/**
 * Stands in for the hidden-string lookup: it decodes nothing and hands its argument back as it is.
 */
final class Emi {

    static String find(String hidden) {
        return hidden;
    }
}
