/*
 * Contract for a setup component that writes its settings to a file.
 */
package udms.tools.management.setup;

public interface AbstractConfig {
    public void writeFile();
}
