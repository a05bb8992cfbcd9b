<html>
<body>
<h3>News</h3>
<p><a href="app:com.example.paintbox">Paint box: colour your drawings</a></p>
<p><a href="http://localhost/lessons/1">New: how to draw a cat</a></p>
</body>
</html>
