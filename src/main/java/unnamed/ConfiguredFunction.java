/*
 * Base for named operations with operands; each one starts in the default function mode, and a
 * null name fails with NullPointerException.
 */
package unnamed;

public abstract class ConfiguredFunction extends NamedOperation {
    public FunctionMode mode;

    public ConfiguredFunction(String name, Operand[] args) {
        super(name, args);
        name.getClass();
        this.mode = FunctionMode.DEFAULT;
    }
}
