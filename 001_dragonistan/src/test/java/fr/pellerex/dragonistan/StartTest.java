/*
 * Launches the server jar as a separate JVM in a temporary folder, feeds it console lines on
 * standard input and compares its whole output. The script checks that GlowAPI is enabled before
 * Dragonistan even though it is listed second, that spawning needs op, that a permission set to
 * false blocks list, that the console cannot spawn, and that an unrecognised line is reported.
 */
package fr.pellerex.dragonistan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@Test
	void theReadmeCommandEnablesBothPlugInsInOrderAndAnswersTypedLines(@TempDir Path root) throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", new File("../stubs/target/server.jar").getAbsolutePath(),
				new File("target/Dragonistan.jar").getAbsolutePath(), new File("../002_glow/target/GlowAPI.jar").getAbsolutePath())
				.directory(root.toFile()).redirectErrorStream(true).start();
		// Closing the writer ends standard input; the final "stop" lets the process exit, so
		// readAllBytes returns.
		try (Writer in = new OutputStreamWriter(server.getOutputStream())) {
			in.write("join Steve\nSteve /d spawn\nop Steve\nSteve /d spawn\nperm Steve dragonistan.list false\nSteve /d list\n/d spawn\nnonsense\nstop\n");
		}
		assertEquals(List.of("Enabling GlowAPI v1.0", "Enabling Dragonistan v1.0", "[Steve] You don't have permission to do that.",
				"[Steve] A dragon is born!", "[Steve] You don't have permission to do that.", "[CONSOLE] This command can only be used by ingame players.",
				"Unknown line: nonsense"), new String(server.getInputStream().readAllBytes()).lines().collect(Collectors.toList()));
	}

}
