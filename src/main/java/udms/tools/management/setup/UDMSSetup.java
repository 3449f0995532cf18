/*
 * Keeps a static registry of config objects and the master name. submit has each registered config
 * write its file in registration order, then runs scripts/setup.sh through bash with the master as
 * its argument.
 */
package udms.tools.management.setup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UDMSSetup {
    private static String shellPath = "scripts/setup.sh";
    private static String master;
    private static List<AbstractConfig> acs = new ArrayList<AbstractConfig>();
    
    static Logger log = Logger.getLogger(UDMSSetup.class);
    
    // Runs the setup shell script with the master node as argument.
    private static void execute() {
        Process process = null;
        try {
            // Passing an argument array keeps the master value as one argument; null environment
            // and directory make the script inherit this process's.
            process = Runtime.getRuntime().exec(new String[]{"bash", shellPath, master}, null, null);
        } catch (IOException e) {
            log.error(e.getMessage());
            return;
        }
        try {
            // Blocking here makes submit return only after the script has finished.
            process.waitFor();
        } catch (InterruptedException e) {
            log.error("error during running the set up shell");
            log.error(e.getMessage());
        }
        process.destroy();
    }
    
    public static void setMaster(String ma) {
        master = ma;
    }
    
    public static void register(AbstractConfig ac) {
        acs.add(ac);
    }
    
    public static void submit() {
        for (AbstractConfig ac : acs) {
            ac.writeFile();
        }
        execute();
    }
}
