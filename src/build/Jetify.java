/*
 * Runs the Jetifier processor with its default configuration over each entry of directory args[0],
 * writing every result under the same name in directory args[1].
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Rewrites the old support-library archives in args[0] for androidx into args[1] (Jetifier). */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        Set<FileMapping> arquivos = new HashSet<>();
        // listFiles returns null when args[0] is not a readable directory, and the loop then
        // throws a NullPointerException.
        for (File entrada : new File(args[0]).listFiles()) {
            arquivos.add(new FileMapping(entrada, new File(args[1], entrada.getName())));
        }
        processor.transform2(arquivos, true, false);
    }
}
