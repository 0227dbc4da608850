package formula.functions;

/**
 * Inherits all behavior from Now and adds no members.
 */
public final class AliasFunction extends Now {
}
